package app.lists

/** The empty list under the name the feed's lambda classes use. */
object EmptyItems {
    @JvmField val INSTANCE: List<Any?> = emptyList()
}
