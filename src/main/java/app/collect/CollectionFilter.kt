package app.collect

/**
 * Other strategies require a MutableList element, trim it in place and return whether it changed.
 */
class CollectionFilter(
    val strategy: Int,
    val sourceCollection: Collection<Any?>,
) : (Any?) -> Any {
    // 0 and 1 test membership; any other value keeps only the list's elements found in the collection
    override fun invoke(element: Any?): Any =
        when (strategy) {
            0 -> element in sourceCollection
            1 -> element in sourceCollection
            else -> (element as MutableList<Any?>).retainAll(sourceCollection)
        }
}
