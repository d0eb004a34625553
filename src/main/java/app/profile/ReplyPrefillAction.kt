package app.profile

import app.model.UniversalStatus
import kotlinx.coroutines.CoroutineScope

/** DispatchLambda case 10: the reply prefill from a profile's post ([ReplyPrefill]). */
class ReplyPrefillAction(private val viewModel: ProfileViewModel, private val status: UniversalStatus, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ReplyPrefill(viewModel, status)()
}
