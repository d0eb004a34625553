package app.feed

import N.Y3_2
import N.Z3_2
import N.c2_2
import N.l2_2
import N.p2
import N.q3_2
import Z4.Account
import Z4.SearchResults
import app.search.SearchComposables
import app.search.SearchViewModel
import app.thread.ThreadComposables
import app.thread.ThreadContentLambda
import app.thread.ThreadState
import app.thread.ThreadViewModel

/**
 * Each constructor fills the same eight fields with different roles and sets kind. invoke casts
 * the fields back according to kind, so a field's type depends on which constructor built the
 * object. For example, extra is an Account? for kind 0, a String holder for kind 1, and a
 * Function1 for kind 2.
 */
class ScreenContent : (Any?, Any?, Any?) -> Any? {
    // Selects which of the three bodies invoke runs: 0 account menu, 1 search, 2 thread.
    val kind: Int
    /**
     * Always an R.X_2: the expanded holder for kind 0, the search results for kind 1, and the
     * thread state for kind 2.
     */
    val state: R.X_2<*>
    val target: Any?
    val callback: Function1<*, *>
    val itemCallback: Function1<*, *>
    val extra: Any?
    val flag: Any?
    val message: Any?

    constructor(
        thread: R.X_2<ThreadState>,
        viewModel: ThreadViewModel,
        primary: Function1<*, *>,
        secondary: Function1<*, *>,
        tertiary: Function1<*, *>,
        quaternary: Function1<*, *>,
        quinary: Function1<*, *>
    ) {
        // Kind 2 is handled by the else branch of invoke, so the thread body runs for any kind
        // other than 0 or 1.
        kind = 2
        this.state = thread
        this.target = viewModel
        this.callback = primary
        this.itemCallback = secondary
        this.extra = tertiary
        this.flag = quaternary
        this.message = quinary
    }

    /**
     * Unlike the thread constructor, extra, flag and message are set here to R.X_2 holders that
     * branch 1 reads, not to callbacks.
     */
    constructor(
        viewModel: SearchViewModel,
        results: R.X_2<SearchResults>,
        callback: Function1<*, *>,
        itemCallback: Function1<*, *>,
        query: R.X_2<String>,
        loading: R.X_2<Boolean>,
        error: R.X_2<String?>
    ) {
        kind = 1
        this.target = viewModel
        this.state = results
        this.callback = callback
        this.itemCallback = itemCallback
        this.extra = query
        this.flag = loading
        this.message = error
    }

    /**
     * Here flag and message hold Function0 values, and state holds expanded, which every menu
     * action receives.
     */
    constructor(
        accounts: ArrayList<*>,
        current: Account?,
        onCurrentClick: Function1<*, *>,
        onFirstAction: Function0<*>,
        onSecondAction: Function0<*>,
        onAccountClick: Function1<*, *>,
        expanded: R.X_2<*>
    ) {
        kind = 0
        this.target = accounts
        this.extra = current
        this.callback = onCurrentClick
        this.flag = onFirstAction
        this.message = onSecondAction
        this.itemCallback = onAccountClick
        this.state = expanded
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                // The body is skipped only when changed and 0x11 equals 16 and A() returns true.
                // With changed = 16 the mask gives 16, so A() decides; with changed = 17 it gives
                // 17 and the menu is always emitted.
                if ((changed and 0x11) != 16 || !composer.A()) {
                    composer.T(-1283985619)
                    val accounts = target as ArrayList<*>
                    val empty = R.l_2.a
                    val expanded = state
                    // Account entries come first, in list order, before the separator and the
                    // fixed items.
                    for (item in accounts) {
                        val account = item as Account
                        val label = Z.f_2.b(-699774013, AccountMenuLabel(account, 0), composer)
                        composer.T(1978141417)
                        val onAccountClick = itemCallback
                        // The stored action is replaced only when f reports a change for the
                        // callback or for this account, or when J returned R.l_2.a. Otherwise the
                        // action from the previous pass is reused.
                        val changedAny = composer.f(onAccountClick) or composer.f(account)
                        var action = composer.J()
                        if (changedAny || action === empty) {
                            action = AccountMenuAction(onAccountClick, account, expanded, 0)
                            composer.d0(action)
                        }
                        composer.p(false)
                        N.u_2.b(label, action as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    }
                    composer.p(false)
                    composer.T(-1283963924)
                    // The separator is emitted only when at least one account entry was emitted
                    // above it.
                    if (accounts.isNotEmpty()) {
                        p2.c(null, 0.0f, 0L, composer, 0, 7)
                    }
                    composer.p(false)
                    composer.T(-1283961902)
                    // With no current account, both its entry and the second action entry are left
                    // out. The fixed first item is always emitted.
                    val current = extra as Account?
                    if (current != null) {
                        val label = Z.f_2.b(-64783297, AccountMenuLabel(current, 1), composer)
                        composer.T(-1283957130)
                        val onCurrentClick = callback
                        val changedAny = composer.f(onCurrentClick) or composer.f(current)
                        var action = composer.J()
                        if (changedAny || action === empty) {
                            action = AccountMenuAction(onCurrentClick, current, expanded, 1)
                            composer.d0(action)
                        }
                        composer.p(false)
                        N.u_2.b(label, action as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    }
                    composer.p(false)
                    val fixedLabel = MenuComposables.fixedItemLabel
                    composer.T(-1283951004)
                    val onFirstAction = flag as Function0<*>
                    val changedFirst = composer.f(onFirstAction)
                    var firstAction = composer.J()
                    if (changedFirst || firstAction === empty) {
                        firstAction = MenuAction(onFirstAction, expanded, 0)
                        composer.d0(firstAction)
                    }
                    composer.p(false)
                    N.u_2.b(fixedLabel, firstAction as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    // The second action comes after the fixed item and, like the current-account
                    // entry, needs a non-null current.
                    if (current != null) {
                        val label = Z.f_2.b(-178393792, AccountMenuLabel(current, 2), composer)
                        composer.T(-1283944160)
                        val onSecondAction = message as Function0<*>
                        val changedSecond = composer.f(onSecondAction)
                        var secondAction = composer.J()
                        if (changedSecond || secondAction === empty) {
                            secondAction = MenuAction(onSecondAction, expanded, 1)
                            composer.d0(secondAction)
                        }
                        composer.p(false)
                        N.u_2.b(label, secondAction as () -> Unit, null, null, null, false, null, null, null, composer, 6)
                    }
                } else {
                    composer.O()
                }
            }
            1 -> {
                val padding = receiver as x.X_2
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                // When the caller left changed and 6 at zero, those bits are filled from
                // f(padding): 4 if it reports a change, else 2. The body is skipped only when the
                // result and 0x13 equals 18 and A() is true. Example: changed = 16 with f false
                // gives 18, which can skip; with f true it gives 20, which masks to 16, so the
                // body runs.
                if ((((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18) && composer.A()) {
                    composer.O()
                } else {
                    val fill = androidx.compose.foundation.layout.c_2.b
                    val modifier = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.a_2.g(fill, padding), 16f, 0.0f, 2
                    )
                    // The same 8f serves as the column spacing and as the field modifier below.
                    val spacing = 8f
                    val column = x.r_2.a(x.k_2.g(spacing), d0.b_2.w, composer, 6)
                    val hash = composer.P
                    val locals = composer.m()
                    val materialized = d0.a_2.d(composer, modifier)
                    val factory = B0.j_2.b
                    // This node sequence recurs for every layout node in this file and is closed
                    // by p(true): X, then l or g0 depending on composer.O, then the setters. The
                    // hash setter runs only when composer.O is true or J no longer returns hash.
                    composer.X()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.g0()
                    }
                    val setMeasurePolicy = B0.j_2.f
                    R.d_2.U(composer, setMeasurePolicy, column)
                    val setLocals = B0.j_2.e
                    R.d_2.U(composer, setLocals, locals)
                    val setHash = B0.j_2.g
                    if (composer.O || composer.J() != hash) {
                        androidx.room.g_2.v(hash, composer, hash, setHash)
                    }
                    val setModifier = B0.j_2.d
                    R.d_2.U(composer, setModifier, materialized)
                    val query = extra as R.X_2<*>
                    val text = query.value as String
                    composer.T(2040481659)
                    val viewModel = target as SearchViewModel
                    // The viewModel is checked with h rather than f. onQuery is rebound to
                    // onQueryChanged only when h reports a change or the slot holds R.l_2.a.
                    val changedViewModel = composer.h(viewModel)
                    var onQuery = composer.J()
                    val empty = R.l_2.a
                    if (changedViewModel || onQuery === empty) {
                        onQuery = viewModel::onQueryChanged
                        composer.d0(onQuery)
                    }
                    composer.p(false)
                    val fieldModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.a, 0.0f, spacing, 0.0f, 0.0f, 13
                    )
                    // The field shows query.value and forwards edits to onQueryChanged. This code
                    // never writes to the query holder itself.
                    c2_2.b(
                        text, onQuery as (String) -> Unit, fieldModifier, false, false, null, SearchComposables.fieldLabel,
                        null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null,
                        composer, 1573248, 12582912, 0, 8257464
                    )
                    val loading = (flag as R.X_2<*>).value as Boolean
                    val results = state
                    // Order of precedence: loading with no results, then an error with no results,
                    // then a query under 2 characters, then no results, then the list. Results
                    // already present stay visible while loading, and an error is hidden once
                    // results exist.
                    if (loading && (results.value as SearchResults).isEmpty()) {
                        composer.T(2040490781)
                        val box = x.p_2.e(d0.b_2.o, false)
                        val boxHash = composer.P
                        val boxLocals = composer.m()
                        val boxModifier = d0.a_2.d(composer, fill)
                        composer.X()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.g0()
                        }
                        R.d_2.U(composer, setMeasurePolicy, box)
                        R.d_2.U(composer, setLocals, boxLocals)
                        if (composer.O || composer.J() != boxHash) {
                            androidx.room.g_2.v(boxHash, composer, boxHash, setHash)
                        }
                        R.d_2.U(composer, setModifier, boxModifier)
                        l2_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.p(true)
                        // p(true) closes the box node, and p(false) closes the group opened with T
                        // above it.
                        composer.p(false)
                    } else {
                        val error = message as R.X_2<*>
                        if ((error.value as String?) != null && (results.value as SearchResults).isEmpty()) {
                            composer.T(2040497467)
                            val errorText = error.value as String?
                            val shown = errorText ?: ""
                            q3_2.b(
                                shown, null, (composer.k(N.g0_2.a) as N.e0_2).w, 0L, null, null, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, (composer.k(Z3_2.a) as Y3_2).j, composer, 0, 0, 65530
                            )
                            composer.p(false)
                        } else if ((query.value as String).length < 2) {
                            composer.T(-1168866931)
                            val style = (composer.k(Z3_2.a) as Y3_2).j
                            q3_2.b(
                                "Enter at least 2 characters.", null, (composer.k(N.g0_2.a) as N.e0_2).s, 0L, null,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                            )
                            composer.p(false)
                        } else if ((results.value as SearchResults).isEmpty()) {
                            composer.T(-1168622434)
                            val style = (composer.k(Z3_2.a) as Y3_2).j
                            q3_2.b(
                                "No matches.", null, (composer.k(N.g0_2.a) as N.e0_2).s, 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                            )
                            composer.p(false)
                        } else {
                            composer.T(2040520527)
                            composer.T(2040521612)
                            // The content lambda is rebuilt when any of results, viewModel,
                            // callback or itemCallback reports a change.
                            val changedResults = composer.f(results) or composer.h(viewModel)
                            val changedCallback = changedResults or composer.f(callback)
                            val changedAny = changedCallback or composer.f(itemCallback)
                            var content = composer.J()
                            if (changedAny || content === empty) {
                                content = SearchResultsContent(results, viewModel, callback, itemCallback)
                                composer.d0(content)
                            }
                            composer.p(false)
                            o5.i_2.a(fill, null, null, false, null, null, null, false, content as (Any?) -> Unit, composer, 6, 254)
                            composer.p(false)
                        }
                    }
                    // Closes the column node opened before the text field.
                    composer.p(true)
                }
            }
            else -> {
                val padding = receiver as x.X_2
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                // Same skip rule as the search branch.
                if ((((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18) && composer.A()) {
                    composer.O()
                } else {
                    val thread = state
                    val loading = (thread.value as ThreadState).isLoading
                    val center = d0.b_2.o
                    // Order of precedence: loading without a target shows the spinner, and an
                    // error without a target shows the retry column. With no target otherwise, a
                    // fixed message is shown. Any target shows the content, even while loading or
                    // with an error.
                    if (loading && (thread.value as ThreadState).target == null) {
                        composer.T(-1809288978)
                        val modifier = androidx.compose.foundation.layout.a_2.g(
                            androidx.compose.foundation.layout.c_2.b, padding
                        )
                        val box = x.p_2.e(center, false)
                        val hash = composer.P
                        val locals = composer.m()
                        val materialized = d0.a_2.d(composer, modifier)
                        val factory = B0.j_2.b
                        composer.X()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.g0()
                        }
                        R.d_2.U(composer, B0.j_2.f, box)
                        R.d_2.U(composer, B0.j_2.e, locals)
                        val setHash = B0.j_2.g
                        if (composer.O || composer.J() != hash) {
                            androidx.room.g_2.v(hash, composer, hash, setHash)
                        }
                        R.d_2.U(composer, B0.j_2.d, materialized)
                        l2_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        val error = (thread.value as ThreadState).error
                        val empty = R.l_2.a
                        val viewModel = target as ThreadViewModel
                        if (error != null && (thread.value as ThreadState).target == null) {
                            composer.T(-1809007901)
                            val modifier = androidx.compose.foundation.layout.a_2.h(
                                androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.b, padding),
                                16f
                            )
                            val column = x.r_2.a(x.k_2.g(8f), d0.b_2.x, composer, 54)
                            val hash = composer.P
                            val locals = composer.m()
                            val materialized = d0.a_2.d(composer, modifier)
                            val factory = B0.j_2.b
                            composer.X()
                            if (composer.O) {
                                composer.l(factory)
                            } else {
                                composer.g0()
                            }
                            R.d_2.U(composer, B0.j_2.f, column)
                            R.d_2.U(composer, B0.j_2.e, locals)
                            val setHash = B0.j_2.g
                            if (composer.O || composer.J() != hash) {
                                androidx.room.g_2.v(hash, composer, hash, setHash)
                            }
                            R.d_2.U(composer, B0.j_2.d, materialized)
                            val typography = Z3_2.a
                            val titleStyle = (composer.k(typography) as Y3_2).g
                            q3_2.b(
                                "Could not load thread", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, titleStyle, composer, 6, 0, 65534
                            )
                            val errorText = (thread.value as ThreadState).error
                            val shown = errorText ?: ""
                            q3_2.b(
                                shown, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                (composer.k(typography) as Y3_2).j, composer, 0, 0, 65534
                            )
                            composer.T(1784588148)
                            val changedViewModel = composer.h(viewModel)
                            var onRefresh = composer.J()
                            if (changedViewModel || onRefresh === empty) {
                                // The retry button calls refresh on the same view model. The
                                // binding is rebuilt only when h reports a change or the slot
                                // holds R.l_2.a.
                                onRefresh = viewModel::refresh
                                composer.d0(onRefresh)
                            }
                            composer.p(false)
                            p2.d(onRefresh as () -> Unit, null, false, null, null, ThreadComposables.buttonContent, composer, 196608, 30)
                            composer.p(true)
                            composer.p(false)
                        } else if ((thread.value as ThreadState).target == null) {
                            composer.T(-1808322739)
                            val modifier = androidx.compose.foundation.layout.a_2.g(
                                androidx.compose.foundation.layout.c_2.b, padding
                            )
                            val box = x.p_2.e(center, false)
                            val hash = composer.P
                            val locals = composer.m()
                            val materialized = d0.a_2.d(composer, modifier)
                            val factory = B0.j_2.b
                            composer.X()
                            if (composer.O) {
                                composer.l(factory)
                            } else {
                                composer.g0()
                            }
                            R.d_2.U(composer, B0.j_2.f, box)
                            R.d_2.U(composer, B0.j_2.e, locals)
                            val setHash = B0.j_2.g
                            if (composer.O || composer.J() != hash) {
                                androidx.room.g_2.v(hash, composer, hash, setHash)
                            }
                            R.d_2.U(composer, B0.j_2.d, materialized)
                            q3_2.b(
                                "Thread not available", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 6, 0, 131070
                            )
                            composer.p(true)
                            composer.p(false)
                        } else {
                            composer.T(-1808007314)
                            val modifier = androidx.compose.foundation.layout.a_2.g(
                                androidx.compose.foundation.layout.c_2.b, padding
                            )
                            composer.T(634417705)
                            // All seven inputs take part. extra, flag and message are cast to
                            // Function1 here, which holds only for objects built by the thread
                            // constructor.
                            val changedAny = composer.f(thread) or composer.h(viewModel) or composer.f(callback) or
                                composer.f(itemCallback) or composer.f(extra) or composer.f(flag) or composer.f(message)
                            var content = composer.J()
                            if (changedAny || content === empty) {
                                val threadContent = ThreadContentLambda(
                                    thread, viewModel, callback, itemCallback,
                                    extra as Function1<*, *>, flag as Function1<*, *>, message as Function1<*, *>
                                )
                                composer.d0(threadContent)
                                content = threadContent
                            }
                            composer.p(false)
                            o5.i_2.a(modifier, null, null, false, null, null, null, false, content as (Any?) -> Unit, composer, 0, 254)
                            composer.p(false)
                        }
                    }
                }
            }
        }
        return Unit
    }
}
