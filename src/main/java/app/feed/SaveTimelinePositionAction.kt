package app.feed

import app.model.TimelineType
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity

internal class SaveTimelinePositionAction(
    private val owner: TimelineViewModel,
    private val position: Long,
    private val spec: TimelineType,
    private val timelineKey: String,
) {
    suspend operator fun invoke() {
        // Upsert failures are swallowed. The constructor's position is stored as accountId,
        // spec.key as the entity's timelineKey, and timelineKey as cursorId.
        runCatching {
            owner.timelinePositionRepository.dao.upsert(
                TimelinePositionEntity(
                    accountId = position,
                    timelineKey = spec.key,
                    cursorId = timelineKey,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
    }
}
