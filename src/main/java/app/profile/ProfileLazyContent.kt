/*
 * Fills a lazy list with a header item, one row per status and a footer item, in that order,
 * handing the status callbacks and view model to each row.
 */
package app.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import app.model.UniversalStatus

class ProfileLazyContent(
    val headerState: State<ProfileState>,
    val listState: State<ProfileState>,
    val onOpen: (UniversalStatus) -> Unit,
    val onReply: (UniversalStatus) -> Unit,
    val onBoost: (UniversalStatus) -> Unit,
    val onFavourite: (UniversalStatus) -> Unit,
    val onMore: (UniversalStatus) -> Unit,
    val viewModel: ProfileViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The fixed header and footer keys must never equal a status id, since keys share one
        // namespace.
        scope.item(key = "__header__") {
            ProfileHeader(viewModel, headerState, listState)
        }
        // Rows come from headerState, not listState; listState is only passed to the header.
        val list = headerState.value.statuses
        // Keying by id lets rows keep their state when the list changes; the ids must be unique.
        scope.items(list, key = { it.id }) { status ->
            StatusItem(
                status,
                viewModel,
                onOpen,
                onReply,
                onBoost,
                onFavourite,
                onMore,
                headerState
            )
        }
        scope.item(key = "__footer__") {
            ProfileFooter(headerState)
        }
    }
}
