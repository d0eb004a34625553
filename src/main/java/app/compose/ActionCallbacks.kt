/*
 * Wraps six callbacks in one function object, picking the behaviour by kind and casting target,
 * value and state to what that kind needs. Kinds 0 and 3 pass value to a target function, and the
 * last branch saves a CwMode through a SettingsViewModel. Each of these three then sets the
 * Boolean state to false. Kind 1 selects the tab on the pager's current page, and kind 4 stores
 * whether the app is exempt from battery optimisation. Every kind returns Unit except kind 2,
 * which returns a Boolean telling whether more statuses should be loaded.
 */
package app.compose

import android.content.Context
import android.os.PowerManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.feed.TimelineViewModel
import app.feed.StatusPageState
import app.model.TimelineType
import app.model.Visibility
import app.settings.SettingsViewModel
import app.template.CwMode

class ActionCallbacks(
    val target: Any?,
    val value: Any?,
    val state: Any?,
    val kind: Int,
) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Any kind outside 0 to 4 falls to the last branch, so a wrong kind fails at the
        // SettingsViewModel cast.
        when (kind) {
            0 -> {
                (target as (Visibility) -> Unit).invoke(value as Visibility)
                (state as MutableState<Boolean>).value = false
                return Unit
            }
            1 -> {
                // getOrNull means that a current page past the end of the tab list selects nothing
                // instead of throwing.
                val tab = (state as MutableState<List<TimelineType>>).value
                    .getOrNull((target as PagerState).currentPage)
                if (tab != null) {
                    (value as TimelineViewModel).selectTab(tab)
                }
                return Unit
            }
            2 -> {
                // Asks for more once the last visible item is within five items of the end.
                val lastVisible = (target as LazyListState).layoutInfo.visibleItemsInfo.lastOrNull()
                var shouldLoadMore = false
                if (lastVisible != null) {
                    // With 20 items the trigger index is 15, so a last visible index from 15 to 19
                    // qualifies. With fewer than five items the trigger index is negative, so any
                    // visible item qualifies.
                    val triggerIndex = (value as List<*>).size - 5
                    if (lastVisible.index >= triggerIndex) {
                        val page = state as StatusPageState
                        // No request is made while a first load or a paging load is still running.
                        shouldLoadMore = !page.loading && !page.loadingMore
                    }
                }
                return shouldLoadMore
            }
            3 -> {
                (target as (String) -> Unit).invoke(value as String)
                (state as MutableState<Boolean>).value = false
                return Unit
            }
            4 -> {
                // The cast allows null, so a missing PowerManager leaves the flag false.
                val powerManager = target as PowerManager?
                (state as MutableState<Boolean>).value = powerManager != null &&
                    powerManager.isIgnoringBatteryOptimizations((value as Context).packageName)
                return Unit
            }
            else -> {
                val viewModel = target as SettingsViewModel
                val mode = value as CwMode
                val prefs = viewModel.appPrefs
                // The mode's key is saved under cw_mode, and then the in-memory cwMode is set so
                // that observers see the new mode.
                prefs.preferences.edit().putString("cw_mode", mode.key).apply()
                prefs.cwMode.value = mode
                (state as MutableState<Boolean>).value = false
                return Unit
            }
        }
    }
}
