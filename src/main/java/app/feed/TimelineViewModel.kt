package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.account.TimelinePositionStore
import app.account.TimelineRepository
import app.compose.ComposeDraftStore
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackPrefs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import accountcache.AccountService
import app.model.FeedbackEvent
import app.model.TimelineEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.model.BookmarksTimeline.INSTANCE as BookmarksTimeline
import app.model.RemoteInstance
import app.model.FavouritesTimeline.INSTANCE as FavouritesTimeline
import app.model.FederatedTimeline.INSTANCE as FederatedTimeline
import app.model.Hashtag
import app.model.HomeTimeline.INSTANCE as HomeTimeline
import app.model.UserList
import app.model.NotificationsTimeline.INSTANCE as NotificationsTimeline
import app.model.LocalTimeline.INSTANCE as LocalTimeline
import app.model.RemoteUser
import app.model.TimelineType
import app.model.TimelineFilter
import app.model.Account
import app.model.UniversalStatus
import app.model.UserPosts
import accountcache.AccountAdapterCache
import app.storage.AppPrefs
import app.ui.settings.DispatchLambda

@OptIn(ExperimentalCoroutinesApi::class)
class TimelineViewModel(
	val accountRepository: AccountRepository,
	val timelineRepository: TimelineRepository,
	val timelinePositionRepository: TimelinePositionStore,
	val platformFactory: AccountAdapterCache,
	val composeDraftStore: ComposeDraftStore,
	val appPrefs: AppPrefs,
	val feedback: FeedbackNotifier,
) : ViewModel() {

	private val feedbackEvents: FeedbackPrefs = feedback.prefs
	private val _accounts = MutableStateFlow<List<Account>>(emptyList())
	val accounts: StateFlow<List<Account>> = _accounts.asStateFlow()
	private val _accountId = MutableStateFlow<Long?>(null)
	val accountId: StateFlow<Long?> = _accountId.asStateFlow()
	private val _listId = MutableStateFlow<String?>(null)
	val listId: StateFlow<String?> = _listId.asStateFlow()
	private val _tabs = MutableStateFlow<List<TimelineType>>(listOf(HomeTimeline, NotificationsTimeline))
	val tabs: StateFlow<List<TimelineType>> = _tabs.asStateFlow()
	/** The tab list under the name TabListUpdater writes. */
	@JvmField val tabsState = _tabs
	private val _timelineStates = MutableStateFlow<Map<String, StatusPageState>>(emptyMap())
	val timelineStates: MutableStateFlow<Map<String, StatusPageState>> = _timelineStates
	private val _filters = MutableStateFlow<Map<String, StatusPageState>>(emptyMap())
	val filters: StateFlow<Map<String, StatusPageState>> = _filters.asStateFlow()
	private val _notifications = MutableStateFlow(NotificationsPageState())
	val notifications: StateFlow<NotificationsPageState> = _notifications.asStateFlow()
	private val _selectedStatusId = MutableStateFlow<String?>(null)
	val selectedStatusId: StateFlow<String?> = _selectedStatusId.asStateFlow()
	/**
	 * The buffer lets emit return without waiting while up to 4 events are still pending for slow
	 * collectors.
	 */
	private val _refreshEvents = MutableSharedFlow<Any>(extraBufferCapacity = 4)
	val refreshEventFlow: SharedFlow<Any> = _refreshEvents.asSharedFlow()

	/**
	 * This is null when there is no active id or the id is not in the loaded account list.
	 */
	private val currentAccount: Account?
		get() = _accountId.value?.let { id ->
			_accounts.value.firstOrNull { it.id == id }
		}

	init {
		// Nothing is emitted until both repository flows have produced a value.
		combine(accountRepository.accounts, accountRepository.activeAccountId) { accounts, activeId -> accounts to activeId }
			.onEach { (accounts, activeId) ->
				_accounts.value = accounts
				_accountId.value = activeId
			}
			.launchIn(viewModelScope)
		// Any change of account or tab preferences cancels the previous observeTabs flow.
		combine(_accountId, appPrefs.timelineTabs) { accountId, tabs -> accountId to tabs }
			.flatMapLatest { (accountId, _) -> if (accountId == null) flowOf(emptyList()) else timelineRepository.observeByAccount(accountId) }
			.onEach { TabListUpdater(this@TimelineViewModel, null).invoke(it, null) }
			.launchIn(viewModelScope)
		_accountId
			.flatMapLatest { accountId -> timelineRepository.observeListId(accountId) }
			.onEach { _listId.value = it }
			.launchIn(viewModelScope)
	}

	fun removeStatus(id: String) {
		_timelineStates.value = _timelineStates.value.mapValues { (_, page) ->
			page.copy(statuses = page.statuses.filter { it.id != id })
		}
		val page = _notifications.value
		// Notifications that have no status are kept.
		_notifications.value = page.copy(notifications = _notifications.value.notifications.filter { it.status?.id != id })
	}

	fun toggleBookmark(status: UniversalStatus) {
		val account = currentAccount ?: return
		val adapter = platformFactory.getAdapter(account)
		// For accounts without bookmark support this does nothing.
		if (!adapter.supportsBookmarks) return
		viewModelScope.launch {
			runCatching { if (status.bookmarked) adapter.removeBookmark(status.id) else adapter.addBookmark(status.id) }
			// The refresh is emitted even when the call failed, so the UI re-syncs either way.
			// With no subscriber the value is dropped.
			_refreshEvents.emit(0)
		}
	}

	fun favouriteStatus(status: UniversalStatus) {
		val account = currentAccount ?: return
		val adapter = platformFactory.getAdapter(account)
		viewModelScope.launch {
			runCatching { if (status.favourited) adapter.unfavourite(status.id) else adapter.favourite(status.id) }
			_refreshEvents.emit(0)
		}
	}

	fun reblogStatus(status: UniversalStatus) {
		val account = currentAccount ?: return
		val adapter = platformFactory.getAdapter(account)
		viewModelScope.launch {
			runCatching { if (status.boosted) adapter.unboost(status.id) else adapter.boost(status.id) }
			_refreshEvents.emit(0)
		}
	}

	private fun refreshTimelineInline(type: TimelineType) {
		val account = currentAccount ?: return
		val adapter = platformFactory.getAdapter(account)
		if (type == NotificationsTimeline) {
			_notifications.value = _notifications.value.copy(isRefreshing = true, error = null)
			viewModelScope.launch {
				val result = runCatching { adapter.fetchNotifications(adapter.pageSize(), null) }
				val current = _notifications.value
				_notifications.value = result.fold(
					onSuccess = { current.copy(notifications = it, isRefreshing = false, endReached = false) },
					onFailure = { current.copy(isRefreshing = false, error = it) },
				)
			}
		} else {
			val key = type.key
			val states = _timelineStates.value.toMutableMap()
			// Setting isRefreshing before launching makes loadOlder's guard reject a page load for
			// this key at once.
			states[key] = (states[key] ?: StatusPageState()).copy(isRefreshing = true, error = null)
			_timelineStates.value = states
			viewModelScope.launch {
				val result = runCatching {
					val loaded = loadStatuses(type, adapter, adapter.pageSize(), null, 1)
					val accountId = _accountId.value
					// Restoring needs an active account id, otherwise the anchor stays null. The
					// list is passed as a fresh ArrayList, so loaded.statuses is never touched by
					// it.
					val anchorId = if (accountId == null) null else restorePosition(type, ArrayList(loaded.statuses), adapter, accountId)
					loaded to anchorId
				}
				// The state is read again after the suspension so that changes made meanwhile by
				// removeStatus or by other timelines are kept. Only this key is replaced.
				val current = _timelineStates.value[key] ?: StatusPageState()
				val updated = result.fold(
					onSuccess = { (loaded, anchorId) ->
						current.copy(statuses = loaded.statuses, isRefreshing = false, endReached = loaded.endReached, anchorId = anchorId)
					},
					onFailure = { current.copy(isRefreshing = false, error = it) },
				)
				_timelineStates.value = _timelineStates.value + (key to updated)
			}
		}
	}

	private fun loadOlderInline(type: TimelineType) {
		val account = currentAccount ?: return
		val adapter = platformFactory.getAdapter(account)
		if (type == NotificationsTimeline) {
			val state = _notifications.value
			// This guard stops overlapping loads. An empty list gives no cursor, so nothing is
			// requested.
			if (!state.isRefreshing && !state.isLoadingMore && !state.endReached) {
				val maxId = state.notifications.lastOrNull()?.id ?: return
				_notifications.value = state.copy(isLoadingMore = true, error = null)
				viewModelScope.launch {
					val result = runCatching { adapter.fetchNotifications(adapter.pageSize(), maxId) }
					val current = _notifications.value
					_notifications.value = result.fold(
						onSuccess = { older ->
							current.copy(notifications = current.notifications + older, isLoadingMore = false, endReached = older.isEmpty())
						},
						onFailure = { current.copy(isLoadingMore = false, error = it) },
					)
				}
			}
		} else {
			val page = _timelineStates.value[type.key]
			if (page != null && !page.isRefreshing && !page.isLoadingMore && !page.endReached) {
				val maxId = page.statuses.lastOrNull()?.id ?: return
				val key = type.key
				val states = _timelineStates.value.toMutableMap()
				states[key] = (states[key] ?: StatusPageState()).copy(isLoadingMore = true, error = null)
				_timelineStates.value = states
				viewModelScope.launch {
					val result = runCatching { loadStatuses(type, adapter, adapter.pageSize(), maxId, 1) }
					val current = _timelineStates.value[key] ?: StatusPageState()
					val updated = result.fold(
						onSuccess = { loaded ->
							current.copy(statuses = current.statuses + loaded.statuses, isLoadingMore = false, endReached = loaded.endReached)
						},
						onFailure = { current.copy(isLoadingMore = false, error = it) },
					)
					_timelineStates.value = _timelineStates.value + (key to updated)
				}
			}
		}
	}

	fun applyStatusAction(status: UniversalStatus, action: suspend (AccountService, UniversalStatus) -> Unit) {
		val account = currentAccount ?: return
		val adapter = platformFactory.getAdapter(account)
		viewModelScope.launch {
			// Failures are swallowed, and unlike the toggles no refresh event follows.
			runCatching { action(adapter, status) }
		}
	}
	
	suspend fun fetchLists(): List<app.model.UserListInfo> {
		val account = currentAccount ?: return emptyList()
		val adapter = platformFactory.getAdapter(account)
		// Any failure gives an empty list.
		return runCatching { adapter.fetchLists() }.getOrDefault(emptyList())
	}

	// Fetches up to [pages] pages; a page shorter than [limit] marks the end of the timeline.
	private suspend fun loadStatuses(
		type: TimelineType,
		adapter: AccountService,
		limit: Int,
		maxId: String?,
		pages: Int,
	): LoadedStatuses {
		val collected = ArrayList<UniversalStatus>()
		var cursor = maxId
		var endReached = false
		// The loop always runs at least once, even when pages is 0.
		for (page in 0 until pages.coerceAtLeast(1)) {
			val batch = fetchStatuses(type, adapter, limit, cursor)
			collected.addAll(batch)
			// With limit 20, a batch of 12 ends the timeline. A full final page leaves endReached
			// false, and the next load then gets an empty page.
			if (batch.size < limit) {
				endReached = true
				break
			}
			cursor = batch.lastOrNull()?.id ?: break
		}
		// Pages can overlap at the cursor, so duplicates are dropped and the first copy of each id
		// is kept.
		return LoadedStatuses(collected.distinctBy { it.id }, endReached)
	}

	private suspend fun fetchStatuses(
		type: TimelineType,
		adapter: AccountService,
		limit: Int,
		maxId: String?,
	): List<UniversalStatus> = when (type) {
		HomeTimeline -> adapter.getHomeTimeline(limit, maxId)
		LocalTimeline -> adapter.getPublicTimeline(limit, maxId)
		FederatedTimeline -> adapter.getFederatedTimeline(limit, maxId)
		BookmarksTimeline -> adapter.getBookmarks(limit, maxId)
		FavouritesTimeline -> adapter.getFavourites(limit, maxId)
		is UserList -> adapter.getListTimeline(type.listId, type.title, limit, maxId)
		is RemoteInstance -> adapter.getInstanceTimeline(type.instance, type.localOnly, limit, maxId)
		is Hashtag -> adapter.getHashtagTimeline(type.tag, limit, maxId)
		is UserPosts -> adapter.getUserTimeline(type.userId, limit, maxId)
		is RemoteUser -> adapter.getUserTimelineByHandle(type.instance, type.acct, limit, maxId)
		// Both callers send NotificationsTimeline down the notifications branch before calling here, so
		// reaching this line means a caller skipped that check.
		NotificationsTimeline -> throw IllegalStateException("Notifications doesn't load as statuses")
		else -> throw IllegalArgumentException("No statuses for timeline ${type.key}")
	}

	// Picks the status to scroll back to: the server marker for home first, then the locally saved position.
	private suspend fun restorePosition(
		type: TimelineType,
		statuses: ArrayList<UniversalStatus>,
		adapter: AccountService,
		accountId: Long,
	): String? {
		val useServerMarker = appPrefs.markerSyncEnabled.value
		val rememberPosition = appPrefs.rememberTimelinePositions.value
		if (type == HomeTimeline && useServerMarker) {
			val markerId = syncHomeMarker(statuses, adapter)
			if (markerId != null) return markerId
		}
		if (!rememberPosition) return null
		val savedId = timelinePositionRepository.dao.getStatusId(accountId, type.key)
		// A saved position that is not in the loaded page is ignored.
		return savedId?.takeIf { id -> statuses.any { it.id == id } }
	}

	// Returns the marker if it is among the loaded statuses and moves the marker to the newest one.
	suspend fun syncHomeMarker(statuses: ArrayList<UniversalStatus>, adapter: AccountService): String? {
		val markerId = adapter.getHomeMarker()
		// The marker is only used if it is among the statuses just loaded. Otherwise the local
		// position is tried.
		val restoreId = if (markerId != null && statuses.any { it.id == markerId }) markerId else null
		val newestId = statuses.firstOrNull()?.id
		// The marker moves to the newest loaded status, and the write is skipped when it is
		// already there. The old value has been read above, before any write.
		if (newestId != null && newestId != markerId) {
			adapter.saveHomeMarker(newestId)
		}
		return restoreId
	}

	// The state flows under the names the helpers (TabListUpdater, RefreshNotificationsAction, SpecActionRunner, ...) use.
	internal val timelineStatesState get() = _timelineStates
	internal val notificationsState get() = _notifications
	internal val accountIdState get() = _accountId
	val filtersState = MutableStateFlow<Map<String, TimelineFilter>>(emptyMap())

	init {
		// Live events of the active account while streaming is on (ObserveAccountFlow 0 →
		// StreamEventsJob), each applied by HandleEventJob.
		combine(_accountId, appPrefs.streamingEnabled, lowered<suspend (Long?, Boolean) -> Pair<Long?, Boolean>>(LongBoolPairSuspend(3, null)))
			.transformLatest { ObserveAccountFlow(0, this@TimelineViewModel).invoke(this, it) }
			.onEach { HandleEventJob(this@TimelineViewModel)(it as TimelineEvent) }
			.launchIn(viewModelScope)
		// Another account's pages start empty and load again.
		_accountId.onEach {
			_timelineStates.value = emptyMap()
			_notifications.value = NotificationsPageState()
		}.launchIn(viewModelScope)
	}

	/** The status page's settled position: ui/settings/DispatchLambda case 7 saves it while positions are remembered. */
	fun savePosition(type: TimelineType, status: UniversalStatus) = DispatchLambda(this, 7, type).invoke(status.id)

	/** Makes another stored account the active one. */
	fun selectAccount(id: Long) = appPrefs.setActiveAccountId(id)

	/** Removes the account and its tokens (log out). */
	fun logOut(id: Long) {
		viewModelScope.launch { accountRepository.removeAccount(id) }
	}

	/** First page of the notifications tab. */
	fun refreshNotifications() {
		val account = currentAccount ?: return
		_notifications.value = _notifications.value.copy(isRefreshing = true, error = null)
		viewModelScope.launch { RefreshNotificationsAction(platformFactory.getAdapter(account), this@TimelineViewModel)() }
	}

	/** The next page of notifications after the last one shown. */
	fun loadMoreNotifications() {
		val account = currentAccount ?: return
		val state = _notifications.value
		if (state.loading || state.loadingMore || state.exhausted) return
		val maxId = state.notifications.lastOrNull()?.id ?: return
		_notifications.value = state.copy(isLoadingMore = true, error = null)
		viewModelScope.launch { LoadMoreNotificationsAction(platformFactory.getAdapter(account), maxId, this@TimelineViewModel).run() }
	}

	/** Runs a page's action on its timeline; the notifications tab only refreshes or loads more. */
	fun timelineAction(type: TimelineType, call: DispatchCall) {
		if (type == NotificationsTimeline) {
			// Retry repeats the tab's load: the first page while nothing is shown, else the next page.
			if (call == DispatchCall.RETRY && _notifications.value.notifications.isNotEmpty()) loadMoreNotifications()
			else refreshNotifications()
		} else {
			SpecActionRunner(call.kind, this, type)()
		}
	}

	/** Runs [transform] on the status as this account's server has it and puts the result on every page. */
	private fun patchStatus(status: UniversalStatus, transform: suspend (AccountService, UniversalStatus) -> UniversalStatus) {
		val account = currentAccount ?: return
		viewModelScope.launch { PatchStatusAction(platformFactory.getAdapter(account), status, transform, this@TimelineViewModel).run() }
	}

	fun onFavourite(status: UniversalStatus) = patchStatus(status) { service, s -> ToggleFlagAction(1, this)(service, s) }

	fun onBoost(status: UniversalStatus) = patchStatus(status) { service, s -> ToggleFlagAction(0, this)(service, s) }

	fun onBookmark(status: UniversalStatus) =
		patchStatus(status) { service, s -> ToggleBookmarkAction { feedback.notifyFeedback(it as FeedbackEvent) }.toggleBookmark(service, s) }

	fun onDelete(status: UniversalStatus) {
		val account = currentAccount ?: return
		viewModelScope.launch { DeleteStatusAction(platformFactory.getAdapter(account), status, this@TimelineViewModel)() }
	}

	/** Loads the post's source into compose's draft for editing; the page then opens compose. */
	fun prepareEdit(status: UniversalStatus) {
		val account = currentAccount ?: return
		viewModelScope.launch { runCatching { PrepareEditAction(platformFactory.getAdapter(account), status, this@TimelineViewModel)() } }
	}

	/** Puts a quote of the post into compose's draft; the page then opens compose. */
	fun prepareQuote(status: UniversalStatus) {
		val account = currentAccount ?: return
		viewModelScope.launch { PrepareQuoteAction(status, this@TimelineViewModel, platformFactory.getAdapter(account))() }
	}

	/** The active account's user id, for telling the user's own posts apart. */
	val currentUserId: String? get() = currentAccount?.userId

	/** Compose's draft channel reads what reply, quote and edit prepare; Unit opens compose, a ReloadEvent selects a tab. */
	val refreshEvents get() = _refreshEvents

	/** Refreshes a status tab: the first pages, the position to scroll back to, "N posts loaded". */
	fun refreshTimeline(type: TimelineType) {
		val account = currentAccount ?: return
		updateStatusPageState(type.key) { it.copy(isRefreshing = true, error = null) }
		viewModelScope.launch { refreshPage(this@TimelineViewModel, type, platformFactory.getAdapter(account)) }
	}

	/** Loads the posts older than the last one shown; a short page ends the tab. */
	fun loadOlder(type: TimelineType) {
		val account = currentAccount ?: return
		val page = _timelineStates.value[type.key] ?: return
		if (page.loading || page.loadingMore || page.exhausted) return
		val maxId = page.statuses.lastOrNull()?.id ?: return
		updateStatusPageState(type.key) { it.copy(isLoadingMore = true, error = null) }
		viewModelScope.launch { LoadOlderAction(this@TimelineViewModel, type, platformFactory.getAdapter(account), maxId).run() }
	}

	/** Up to [pages] pages of the tab's posts older than [maxId]; exhausted when a page came back short. */
	suspend fun fetchStatusPages(type: TimelineType, service: AccountService, limit: Int, maxId: String?, pages: Int): PagedResult =
		loadStatuses(type, service, limit, maxId, pages)

	internal suspend fun resolveMaxId(type: TimelineType, statuses: List<UniversalStatus>, service: AccountService, accountId: Long): String? =
		restorePosition(type, ArrayList(statuses), service, accountId)

	/** Replaces one tab's page state with [update]'s result. */
	fun updateStatusPageState(key: String, update: (StatusPageState) -> Any?) {
		_timelineStates.value = _timelineStates.value + (key to update(_timelineStates.value[key] ?: StatusPageState()) as StatusPageState)
	}

	/** The active account, or null. */
	fun currentAccount(): Account? = currentAccount


	/** Adds [type] as a tab of the account, or removes it when it is one; the pager then moves to it. */
	fun toggleTab(accountId: Long, type: TimelineType) {
		viewModelScope.launch { ToggleTabJob(this@TimelineViewModel, accountId, type)(this) }
	}

	/** The tab keys whose sounds are muted. */
	val mutedTabs get() = feedback.prefs.mutedSpecs
}
