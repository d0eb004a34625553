package app.feed

/**
 * What a page asks of its timeline. [kind] is the SpecActionRunner kind for a status tab: 0 dismisses
 * the error, 1 and 3 refresh, 2 and 4 load older, 5 consumes the pending scroll.
 */
enum class DispatchCall(val kind: Int) {
    /** Dismisses the tab's error. */
    DISMISS(0),
    REFRESH(1),
    /** Loads older posts. */
    MENU(2),
    RETRY(3),
    /** The page's first load and pull to refresh. */
    OPEN(3),
    /** Loads older posts (the notifications tab: the next page). */
    SELECT_MORE(4),
    /** The restored position has been scrolled to. */
    SELECT(5),
}
