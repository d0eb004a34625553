package app.feed

/**
 * What a page asks of its timeline. [kind] is the SpecActionRunner kind for a status tab: 0 clears
 * the filter, 1 and 3 refresh, 2 and 4 load older, 5 consumes the pending scroll.
 */
enum class DispatchCall(val kind: Int) {
    DISMISS(0),
    REFRESH(1),
    OPEN(2),
    RETRY(3),
    MENU(4),
    SELECT(5),
}
