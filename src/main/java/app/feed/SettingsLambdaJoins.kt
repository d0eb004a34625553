package app.feed

import accountcache.AccountService
import androidx.compose.foundation.pager.PagerState
import app.model.TimelineType
import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

// The feed's coroutine bodies and actions as ui/settings/DispatchLambda builds them (the trailing
// null is the compiled lambda's completion).

/** Case 5: the timeline picked in the add-timeline dialog becomes one of the account's tabs. */
class SelectTimelineAction(
    private val viewModel: TimelineViewModel,
    private val accountId: Long,
    private val spec: TimelineType,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.timelineRepository.addTimeline(accountId, spec)
}

/** Case 6: the pager moves to page [index]. */
class ScrollToIndexAction(private val pager: PagerState, private val index: Int, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = pager.animateScrollToPage(index)
}

/** Case 7: the reading position is saved (SaveTimelinePositionAction's body). */
internal fun SaveTimelinePositionAction(
    owner: TimelineViewModel, accountId: Long, type: TimelineType, statusId: String, completion: Any?,
): suspend CoroutineScope.() -> Unit = { SaveTimelinePositionAction(owner, accountId, type, statusId)() }

/** Case 11: the reply draft is prepared (PrepareReplyAction's body). */
internal fun PrepareReplyAction(
    status: UniversalStatus, owner: TimelineViewModel, mentions: String, service: AccountService, completion: Any?,
): suspend CoroutineScope.() -> Unit = { PrepareReplyAction(status, owner, mentions, service)() }

/** Case 16: a semantics click action that runs [action] and reports it handled. */
class FeedCallback(private val action: () -> Any?, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}
