/*
 * Upserts a timeline position row for one account and timeline type, holding the given status id
 * and the current wall-clock time in milliseconds.
 */
package app.feed

import app.model.TimelineType
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity

internal class SaveTimelinePositionAction(
    private val owner: TimelineViewModel,
    private val accountId: Long,
    private val type: TimelineType,
    private val statusId: String,
) {
    /**
     * Nothing is returned or reported, so callers cannot tell whether the position was saved.
     */
    suspend operator fun invoke() {
        // Upsert failures are swallowed. The settled status's id is stored as the entity's cursorId.
        runCatching {
            owner.timelinePositionRepository.dao.upsert(
                TimelinePositionEntity(
                    accountId = accountId,
                    timelineKey = type.key,
                    cursorId = statusId,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
    }
}
