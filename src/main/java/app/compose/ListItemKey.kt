package app.compose

/**
 * The key of item [index] of a LazyListScope.items(list, key) call: [keyOf] applied to the item
 * (the lambda LazyDsl's inline items() builds in the caller; [kind] is the caller's variant).
 */
class ListItemKey(private val keyOf: (Any?) -> Any?, private val kind: Int, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(list[index])!!
}
