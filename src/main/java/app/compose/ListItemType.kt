package app.compose

/** The content type of a list's items (DispatchLambda cases 4 and 18): always null. */
class ListItemType(
    private val list: List<Any?>,
    private val kind: Int
) : Function1<Int, Any?> {

    override fun invoke(p1: Int): Any? {
        // An index outside the list throws. Otherwise the result is always null.
        list[p1]
        return null
    }
}
