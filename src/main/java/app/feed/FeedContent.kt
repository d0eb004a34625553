/*
 * Chooses what the feed body shows by checking, in order, whether the first page is loading,
 * whether it failed, whether it has no posts, and whether the filter leaves none; otherwise it
 * sets up a lazy list. For the list it remembers a list state, a derived value, three launched
 * effects and the item content. Each is cached in its own replace group and rebuilt when the
 * values it compares change. The effects load more posts, scroll to a pending focus post and
 * report the settled position, and the remembered PostListContent receives filteredPosts and every
 * callback.
 */
package app.feed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import app.compose.ScreenComposables
import app.function.OneArgFunction
import app.function.ThreeArgFunction
import app.function.TwoArgFunction
import app.function.ZeroArgFunction
import app.layout.ScrollComponents
import app.lazy.ListStates
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.runtime.RuntimeSupport
import app.compose.ActionCallbacks

/**
 * Renders the feed body from the page state. It shows one of four things: a loading indicator,
 * an error message, an empty message, or the post list with its paging, focus and scroll effects.
 * The composer arrives as the second argument and the change flags as the third.
 */
class FeedContent(val state: StatusPageState, val onRetry: ZeroArgFunction, val filteredPosts: List<*>, val onLoadMore: ZeroArgFunction, val onScrolledToFocus: ZeroArgFunction, val onPositionSettled: OneArgFunction, val onReply: OneArgFunction, val onBoost: OneArgFunction, val onFavourite: OneArgFunction, val onBookmark: OneArgFunction, val onLinkClick: OneArgFunction, val onMediaClick: OneArgFunction, val onProfileClick: OneArgFunction, val onHashtagClick: OneArgFunction, val onMentionClick: OneArgFunction, val currentUser: String, val onOpen: OneArgFunction, val onMenu: OneArgFunction) : ThreeArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Skipping happens only when the masked flags are exactly 16 and the composer can skip;
        // any other flags run the branch selection again.
        if ((changed and 0x11) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val loading = state.loading
            val posts = state.statuses
            // The loader is shown only while there are no statuses, so a load that starts after
            // posts exist keeps the list visible.
            if (loading && posts.isEmpty()) {
                composer.startReplaceGroup(-1810948790)
                ScreenComposables.emptyLoading(0, composer)
                composer.end(false)
            } else {
                val error = state.error
                // An error replaces the body only when there are no statuses; with posts present,
                // this branch is passed over and the list renders.
                if (error != null && posts.isEmpty()) {
                    composer.startReplaceGroup(-1810946338)
                    ScreenComposables.errorMessage(error, onRetry, composer, 0)
                    composer.end(false)
                } else if (posts.isEmpty()) {
                    composer.startReplaceGroup(-1810944009)
                    ScreenComposables.message("No posts yet.", composer, 6)
                    composer.end(false)
                } else {
                    // Non-empty statuses with an empty filteredPosts means the filter removed
                    // every post, and that case gets its own message instead of the empty-feed
                    // one.
                    if (filteredPosts.isEmpty()) {
                        composer.startReplaceGroup(-1810941851)
                        ScreenComposables.message("No posts match this filter.", composer, 6)
                        composer.end(false)
                    } else {
                        // This outer replace group encloses the whole list setup and is closed by
                        // the last end(false), after lazyColumn.
                        composer.startReplaceGroup(-304457022)
                        // The list state is remembered across recompositions, so the scroll
                        // position survives changes to the posts.
                        val listState = ListStates.rememberListState(0, composer, 3)
                        composer.startReplaceGroup(-1810936553)
                        // The page state and the filtered posts are compared here, so a new
                        // filter rebuilds the derived value with the list that is shown.
                        val stateChanged = composer.changed(state) or composer.changed(filteredPosts)
                        var derived = composer.rememberedValue()
                        val empty = Composer.Empty
                        if (stateChanged || derived === empty) {
                            // The value is built with derivedStateOf over ActionCallbacks, which
                            // holds the list state, filtered posts and page state, so readers are
                            // notified only when the computed result changes.
                            derived = RuntimeSupport.derivedStateOf(ActionCallbacks(listState, filteredPosts, state, 2))
                            composer.updateRememberedValue(derived)
                        }
                        val nearEnd = derived as State<Any?>
                        composer.end(false)
                        // The load effect restarts when any key changes; for example, when a page
                        // arrives the filtered size grows or nextCursor moves, and the effect is
                        // launched again.
                        val keys = arrayOf<Any?>(listState, filteredPosts.size, state.loadingMore, state.nextCursor)
                        composer.startReplaceGroup(-1810922522)
                        val nearEndChanged = composer.changed(nearEnd)
                        val onLoadMore = this.onLoadMore
                        val loadChanged = nearEndChanged or composer.changed(onLoadMore)
                        var loadEffect = composer.rememberedValue()
                        // The block is remembered apart from its keys: it is rebuilt when the
                        // derived value or onLoadMore changes, while launchedEffectWithKeys
                        // decides when it runs.
                        if (loadChanged || loadEffect === empty) {
                            loadEffect = LoadMoreEffect(nearEnd, onLoadMore, null)
                            composer.updateRememberedValue(loadEffect)
                        }
                        val loadBlock = loadEffect as TwoArgFunction
                        composer.end(false)
                        RuntimeSupport.launchedEffectWithKeys(keys, loadBlock, composer)
                        composer.startReplaceGroup(-1810911558)
                        // changedInstance compares state and filteredPosts by identity, while
                        // changed compares the list state and the callback by equality.
                        val focusChanged = composer.changedInstance(state) or composer.changedInstance(filteredPosts) or composer.changed(listState) or composer.changed(this.onScrolledToFocus)
                        var focusEffect = composer.rememberedValue()
                        if (focusChanged || focusEffect === empty) {
                            val posts1 = this.filteredPosts
                            val onScrolledToFocus = this.onScrolledToFocus
                            val effect = ScrollToFocusEffect(state, posts1, listState, onScrolledToFocus, null)
                            composer.updateRememberedValue(effect)
                            focusEffect = effect
                        }
                        val focusBlock = focusEffect as TwoArgFunction
                        composer.end(false)
                        val focusPostId = state.pendingScrollId
                        // The focus effect relaunches when pendingScrollId or filteredPosts
                        // changes, so a new focus target or a refiltered list starts another
                        // scroll attempt.
                        RuntimeSupport.launchedEffectWithTwoKeys(focusPostId, filteredPosts, focusBlock, composer)
                        composer.startReplaceGroup(-1810886855)
                        val scrollChanged = composer.changedInstance(state) or composer.changedInstance(filteredPosts) or composer.changed(listState) or composer.changed(this.onPositionSettled)
                        var scrollEffect = composer.rememberedValue()
                        if (scrollChanged || scrollEffect === empty) {
                            val posts1 = this.filteredPosts
                            val onPositionSettled = this.onPositionSettled
                            val effect = SavePositionEffect(state, posts1, listState, onPositionSettled, null)
                            composer.updateRememberedValue(effect)
                            scrollEffect = effect
                        }
                        val scrollBlock = scrollEffect as TwoArgFunction
                        composer.end(false)
                        // The position effect is keyed on the list state, the posts and the
                        // pending focus id, so it restarts when focusPostId changes.
                        RuntimeSupport.launchedEffectWithThreeKeys(listState, filteredPosts, focusPostId, scrollBlock, composer)
                        val fill: Modifier = Modifier.fillMaxSize()
                        composer.startReplaceGroup(-1810866311)
                        // Every callback, currentUser, filteredPosts and state take part in the
                        // comparison, so a change to any of them builds a new PostListContent;
                        // otherwise the list reuses the remembered content.
                        val contentChanged = composer.changedInstance(filteredPosts) or composer.changed(this.onReply) or composer.changed(this.onBoost) or composer.changed(this.onFavourite) or composer.changed(this.onBookmark) or composer.changed(this.onLinkClick) or
                            composer.changed(this.onMediaClick) or composer.changed(this.onProfileClick) or composer.changed(this.onHashtagClick) or composer.changed(this.onMentionClick) or composer.changed(this.currentUser) or composer.changed(onOpen) or
                            composer.changed(onMenu) or composer.changedInstance(state)
                        var content = composer.rememberedValue()
                        if (contentChanged || content === empty) {
                            content = PostListContent(filteredPosts, onReply, onBoost, onFavourite, onBookmark, onLinkClick, onMediaClick, onProfileClick, onHashtagClick, onMentionClick, currentUser, onOpen, onMenu, state)
                            composer.updateRememberedValue(content)
                        }
                        val listContent = content as OneArgFunction
                        composer.end(false)
                        // The column fills the available size and scrolls with the same remembered
                        // listState that the effects above read and drive.
                        ScrollComponents.lazyColumn(fill, listState, null, false, null, null, null, false, listContent, composer, 6, 252)
                        // Closes the outer replace group that was opened before the list state was
                        // remembered.
                        composer.end(false)
                    }
                }
            }
        }
        return Unit
    }
}
