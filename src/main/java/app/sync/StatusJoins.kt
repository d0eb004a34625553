package app.sync

import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

/** The profile's view model as ui/settings/DispatchLambda case 10 names it. */
typealias StatusViewModel = TimelineViewModel

/** DispatchLambda case 10: the reply prefill from a profile's post ([PostStatus]). */
class StatusComposeAction(private val viewModel: TimelineViewModel, private val status: UniversalStatus, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = PostStatus(viewModel, status)()
}
