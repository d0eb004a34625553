/*
 * Packs many unrelated one-argument callbacks into one class: the index given at construction
 * picks a branch of invoke, and the two captured values are cast inside that branch to what it
 * needs, such as a mutex, a view model, a player or a navigation controller. Each index must be
 * paired with captures of matching types, since a mismatch only shows as a ClassCastException when
 * the callback runs. Most branches return Unit; the header, web-socket, player and lifecycle
 * branches return the object built inside, and the template branch returns a string. Any index
 * outside 0 to 18 falls through to removing a posted Runnable from a Handler.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import app.background.BackgroundWork
import app.compose.AttachedMedia
import app.compose.ListItemContent
import app.compose.ListItemKey
import app.compose.ListItemType
import app.dispose.LifecycleDisposer
import app.effect.ListenerDisposer
import app.feed.FeedCallback
import app.feed.PrepareReplyAction
import app.feed.SaveTimelinePositionAction
import app.feed.ScrollToIndexAction
import app.feed.SelectTimelineAction
import app.feed.TimelineViewModel
import app.lazy.ListItems
import app.lifecycle.ExoPlayerObserver
import app.model.FeedKind
import app.model.TimelineType
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UserListInfo
import app.player.PlayerStateListener
import app.ui.settings.FeedKindKeyMapper
import app.ui.settings.FeedKindSoundItemContent
import app.profile.ReplyPrefillAction
import app.profile.ProfileViewModel
import app.template.TemplateConfig
import app.template.TemplateFormatter
import app.thread.ReplyDraftAction
import app.thread.ThreadViewModel
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import mastodon.dto.LambdaDispatcher
import zallato.SettingsItems
import zallato.SettingsSection
import zallato.SettingsSectionContent
import zallato.ZallaToViewModel

/** One-argument callbacks; [caseIndex] selects the body, the two captures are its closed-over values. */
class DispatchLambda(
    @JvmField val firstCapture: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val secondCapture: Any?,
) : (Any?) -> Any? {

    /**
     * Function types, MutableState and lists can only be checked against their erased types, so
     * these casts are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // caseIndex never changes after construction, so one instance always runs the same branch
        // on every call.
        return when (caseIndex) {
            0 -> {
                // Mutex.unlock(owner) throws IllegalStateException when the mutex is held by a
                // different owner, so this must be the owner the lock was taken with.
                val owner = (secondCapture as OwnedContinuation).owner
                (firstCapture as Mutex).unlock(owner)
                Unit
            }
            1 -> {
                // Runs once per header parameter; the rendered value comes from renderParameter
                // with the captured header and encoding.
                val param = arg as HeaderValueParam
                renderParameter(
                    firstCapture as HttpAuthHeader.Parameterized,
                    secondCapture as HeaderValueEncoding,
                    param
                )
            }
            2 -> {
                // Resolves one template placeholder such as "account.x", "status.x" or "type".
                val match = arg as MatchResult
                // groupValues[1] is the first regex group: for "account.name" this gives
                // ["account", "name"], key "account", and formatAccount receives ["name"]; with no
                // dot the list has one element and drop(1) passes an empty list.
                val parts = match.groupValues[1].split(".")
                val key = parts[0]
                // The notification and the formatter config are fixed per lambda, so one instance
                // resolves every placeholder of one notification.
                val notification = firstCapture as UniversalNotification
                val config = secondCapture as TemplateConfig
                // A null status, a null status text or an unknown key all yield null here.
                val text: String? = when (key) {
                    "account" -> TemplateFormatter.formatAccount(parts.drop(1), notification.account, config)
                    "status" -> notification.status?.let { status ->
                        TemplateFormatter.formatStatus(parts.drop(1), status, config)
                    }
                    "text" -> notification.status?.text
                    "type" -> when (notification.type.ordinal) {
                        // Labels are picked by ordinal, so they follow the declaration order of
                        // the notification type enum; ordinal 4 yields "favourited your post".
                        0 -> "mentioned you"
                        1 -> "replied to your post"
                        2 -> "quoted your post"
                        3 -> "boosted your post"
                        4 -> "favourited your post"
                        5 -> "followed you"
                        6 -> "requested to follow you"
                        7 -> "poll ended"
                        8 -> "edited a post"
                        9 -> "posted"
                        10 -> "notification"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    "created_at" -> TemplateFormatter.formatDate(notification.createdAt)
                    else -> null
                }
                // Unresolved placeholders become an empty string, never null.
                text ?: ""
            }
            3 -> {
                val text = arg as String
                // Only the local id of the captured media is passed on, ahead of the typed text,
                // to the captured two-argument callback.
                val mediaId = (secondCapture as AttachedMedia).localId
                (firstCapture as (Any?, Any?) -> Any?).invoke(mediaId, text)
                Unit
            }
            4 -> {
                val scope = arg as LazyListScope
                val keyMapper = LambdaDispatcher(2)
                val items = firstCapture as List<*>
                // The row count, the key provider and the content-type provider all read the same
                // list, so they stay aligned index by index.
                val count = items.size
                val key = ListItemKey(keyMapper, 8, items)
                val contentType = ListItemType(items, 0)
                val content = ListItemContent(items, secondCapture as (Any?) -> Any?, 0)
                ListItems.items(scope, count, key, contentType, composableLambdaInstance(-632812321, true, content))
                Unit
            }
            5 -> {
                val spec = arg as TimelineType
                (secondCapture as MutableState<Boolean>).value = false
                val viewModel = firstCapture as TimelineViewModel
                val accountId = viewModel.accountId.value
                if (accountId != null) {
                    // launch returns at once; the timeline switch runs later in viewModelScope and
                    // is cancelled if the view model is cleared first.
                    viewModel.viewModelScope.launch(
                        block = SelectTimelineAction(viewModel, accountId, spec, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            6 -> {
                val index = arg as Int
                // The scroll action is launched on the captured scope, so invoke returns before
                // any scrolling happens.
                val action = ScrollToIndexAction(secondCapture as androidx.compose.foundation.pager.PagerState, index, null)
                (firstCapture as CoroutineScope).launch(block = action as suspend CoroutineScope.() -> Unit)
                Unit
            }
            7 -> {
                val statusId = arg as String
                val viewModel = firstCapture as TimelineViewModel
                val spec = secondCapture as TimelineType
                // A position is saved only when the preference is on and an account id is known;
                // otherwise the status id is dropped.
                if (viewModel.appPrefs.rememberTimelinePositions.value) {
                    val accountId = viewModel.accountId.value
                    if (accountId != null) {
                        viewModel.viewModelScope.launch(
                            block = SaveTimelinePositionAction(viewModel, accountId, spec, statusId, null)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
                Unit
            }
            8 -> {
                // The listener is built around the captured state flow and registered on the
                // player from the other capture.
                val listener = PlayerStateListener(secondCapture as kotlinx.coroutines.flow.MutableStateFlow<Int>)
                val player = firstCapture as ExoPlayer
                player.addListener(listener)
                // The returned disposer is given the same player and listener instance that was
                // just registered.
                ListenerDisposer(player, 7, listener)
            }
            9 -> {
                val player = secondCapture as ExoPlayer
                val observer = ExoPlayerObserver(3, player)
                val lifecycleOwner = firstCapture as LifecycleOwner
                // Lifecycle.addObserver replays events up to the owner's current state to a new
                // observer, so an already started owner reaches it at once.
                lifecycleOwner.lifecycle.addObserver(observer)
                // The returned disposer holds the owner, the observer and the player together for
                // the caller.
                LifecycleDisposer(lifecycleOwner, observer, player, 3)
            }
            10 -> {
                val status = arg as UniversalStatus
                val viewModel = firstCapture as ProfileViewModel
                // The reply prefill is launched, not awaited, so navigation to "compose" begins
                // before it completes.
                viewModel.viewModelScope.launch(
                    block = ReplyPrefillAction(viewModel, status, null) as suspend CoroutineScope.() -> Unit
                )
                (secondCapture as NavController).navigate("compose")
                Unit
            }
            11 -> {
                val status = arg as UniversalStatus
                val viewModel = firstCapture as TimelineViewModel
                // With no current account no reply is prepared, but navigation to "compose" below
                // still happens.
                val account = viewModel.currentAccount()
                if (account != null) {
                    // The adapter is fetched before the launch, so it belongs to the account found
                    // when the callback runs.
                    val client = viewModel.platformFactory.getAdapter(account)
                    // Author first, then the mentioned users; the own account and repeated ids are left out.
                    val mentions = buildList {
                        // Example: author id 1, mention ids 2 and 1, own id 2 give pairs for 1, 2,
                        // 1; the filter leaves 1, 1 and distinctBy keeps one; joinToString always
                        // adds the trailing space, so an empty result is a single space.
                        val author = status.account
                        add(Pair(author.id, author.username))
                        for (mention in status.mentions) {
                            add(Pair(mention.id, mention.username))
                        }
                    }.filter { it.first != account.userId }
                        .distinctBy { it.first }
                        .joinToString(
                            " ",
                            postfix = " ",
                            transform = LambdaDispatcher(6) as (Pair<String, *>) -> CharSequence
                        )
                    // The mention string and the adapter go to PrepareReplyAction, which runs in
                    // the view model scope while navigation proceeds.
                    viewModel.viewModelScope.launch(
                        block = PrepareReplyAction(status, viewModel, mentions, client, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                (secondCapture as NavController).navigate("compose")
                Unit
            }
            12 -> {
                val status = arg as UniversalStatus
                val viewModel = firstCapture as ThreadViewModel
                // As in the profile branch, the draft is launched and navigation follows without
                // waiting for it.
                viewModel.viewModelScope.launch(
                    block = ReplyDraftAction(viewModel, status, null) as suspend CoroutineScope.() -> Unit
                )
                (secondCapture as NavController).navigate("compose")
                Unit
            }
            13 -> {
                val semantics = arg as SemanticsPropertyReceiver
                // Both values are fixed when the lambda is built; each run of the semantics block
                // overwrites the description and the action list.
                semantics.contentDescription = firstCapture as String
                semantics.customActions = secondCapture as List<CustomAccessibilityAction>
                Unit
            }
            14 -> {
                val listId = (secondCapture as UserListInfo).id
                (firstCapture as (Any?) -> Any?).invoke(listId)
                Unit
            }
            15 -> {
                val builder = arg as HttpRequestBuilder
                // The value built by webSocketRequest is returned to the caller; the Int capture
                // may be null.
                webSocketRequest(firstCapture as Int?, secondCapture as (Any?) -> Any?, builder)
            }
            16 -> {
                val semantics = arg as SemanticsPropertyReceiver
                // For a capture "news" the description reads "Hashtag #news. Activate to add as a
                // timeline.".
                semantics.contentDescription = "Hashtag #" + (firstCapture as String) + ". Activate to add as a timeline."
                // FeedCallback wraps the captured no-argument callback and is cast to the
                // Boolean-returning action that onClick takes.
                semantics.onClick(action = FeedCallback(secondCapture as () -> Any?, 9) as () -> Boolean)
                Unit
            }
            17 -> {
                // Only true enables both the view model setting and background work; false changes
                // neither.
                if (arg as Boolean) {
                    (firstCapture as ZallaToViewModel).setEnabled(true)
                    BackgroundWork.setEnabled(secondCapture as Context, true)
                }
                Unit
            }
            18 -> {
                val scope = arg as LazyListScope
                // Sections are chosen by ordinal, so branches follow the enum's declaration order,
                // and one call emits the rows of a single section.
                val ordinal = (firstCapture as SettingsSection).ordinal
                val viewModel = secondCapture as ZallaToViewModel
                when (ordinal) {
                    // Keys must be unique within one lazy list; each branch uses distinct keys,
                    // and names such as "master" or "post" recur only across sections, which never
                    // share a call.
                    0 -> {
                        // The integer given to SettingsSectionContent selects the row body;
                        // numbers are not in section order, and battery_opt uses a fixed
                        // SettingsItems entry, so updater takes 7.
                        ListItems.item(scope, "streaming", composableLambdaInstance(-661805600, true, SettingsSectionContent(viewModel, 0)))
                        ListItems.item(scope, "marker", composableLambdaInstance(-174215849, true, SettingsSectionContent(viewModel, 1)))
                        ListItems.item(scope, "remember_positions", composableLambdaInstance(-1357233384, true, SettingsSectionContent(viewModel, 2)))
                        ListItems.item(scope, "pages", composableLambdaInstance(1754716377, true, SettingsSectionContent(viewModel, 3)))
                        ListItems.item(scope, "autofocus", composableLambdaInstance(571698842, true, SettingsSectionContent(viewModel, 4)))
                        ListItems.item(scope, "ime_submit", composableLambdaInstance(-611318693, true, SettingsSectionContent(viewModel, 5)))
                        ListItems.item(scope, "bg_notifications", composableLambdaInstance(-1794336228, true, SettingsSectionContent(viewModel, 6)))
                        ListItems.item(scope, "battery_opt", SettingsItems.batteryOptimization)
                        ListItems.item(scope, "updater", composableLambdaInstance(134595998, true, SettingsSectionContent(viewModel, 7)))
                    }
                    1 -> {
                        ListItems.item(scope, "header", SettingsItems.header)
                        // One sound row per feed kind in enum order follows the header row; the
                        // count and providers read this same list.
                        val kinds = FeedKind.values().toList()
                        val keyMapper = FeedKindKeyMapper(2)
                        val count = kinds.size
                        val key = ListItemKey(keyMapper, 17, kinds)
                        val contentType = ListItemType(kinds, 8)
                        val content = FeedKindSoundItemContent(kinds, viewModel, 1)
                        ListItems.items(scope, count, key, contentType, composableLambdaInstance(-632812321, true, content))
                    }
                    2 -> {
                        ListItems.item(scope, "intro", SettingsItems.templateIntro)
                        ListItems.item(scope, "cw_mode", composableLambdaInstance(377602093, true, SettingsSectionContent(viewModel, 20)))
                        ListItems.item(scope, "include_media", composableLambdaInstance(-1936203124, true, SettingsSectionContent(viewModel, 21)))
                        ListItems.item(scope, "demojify", composableLambdaInstance(44958955, true, SettingsSectionContent(viewModel, 22)))
                        ListItems.item(scope, "max_usernames", composableLambdaInstance(2026121034, true, SettingsSectionContent(viewModel, 23)))
                        ListItems.item(scope, "post", composableLambdaInstance(-287684183, true, SettingsSectionContent(viewModel, 24)))
                        ListItems.item(scope, "boost", composableLambdaInstance(1693477896, true, SettingsSectionContent(viewModel, 25)))
                        ListItems.item(scope, "notif", composableLambdaInstance(-620327321, true, SettingsSectionContent(viewModel, 26)))
                    }
                    3 -> {
                        // This section uses row bodies 15 to 19, while the next two sections use
                        // 13 to 14 and 8 to 12.
                        ListItems.item(scope, "master", composableLambdaInstance(417468268, true, SettingsSectionContent(viewModel, 15)))
                        ListItems.item(scope, "tabloaded", composableLambdaInstance(-259539691, true, SettingsSectionContent(viewModel, 16)))
                        ListItems.item(scope, "notif", composableLambdaInstance(-1406080204, true, SettingsSectionContent(viewModel, 17)))
                        ListItems.item(scope, "post", composableLambdaInstance(1742346579, true, SettingsSectionContent(viewModel, 18)))
                        ListItems.item(scope, "err", composableLambdaInstance(595806066, true, SettingsSectionContent(viewModel, 19)))
                    }
                    4 -> {
                        ListItems.item(scope, "master", composableLambdaInstance(-1457246521, true, SettingsSectionContent(viewModel, 13)))
                        ListItems.item(scope, "pack-hint", SettingsItems.soundPackHint)
                        // Rows without a view model, such as the pack hint and open-folder
                        // entries, come from fixed SettingsItems values.
                        ListItems.item(scope, "volume", composableLambdaInstance(-1238976001, true, SettingsSectionContent(viewModel, 14)))
                        ListItems.item(scope, "open_folder", SettingsItems.openFolder)
                    }
                    5 -> {
                        ListItems.item(scope, "master", composableLambdaInstance(1476755892, true, SettingsSectionContent(viewModel, 8)))
                        ListItems.item(scope, "post", composableLambdaInstance(1964345643, true, SettingsSectionContent(viewModel, 9)))
                        ListItems.item(scope, "newpost", composableLambdaInstance(781328108, true, SettingsSectionContent(viewModel, 10)))
                        ListItems.item(scope, "notif", composableLambdaInstance(-401689427, true, SettingsSectionContent(viewModel, 11)))
                        ListItems.item(scope, "err", composableLambdaInstance(-1584706962, true, SettingsSectionContent(viewModel, 12)))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            else -> {
                (firstCapture as android.os.Handler).removeCallbacks(secondCapture as Runnable)
                // Removing a Runnable that is not queued leaves the Handler unchanged.
                Unit
            }
        }
    }
}
