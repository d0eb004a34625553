package app.ui

/** A value looked up by its index (DispatchLambda's last kind). */
fun interface IndexLookup {
    fun valueAt(index: Int): Any?
}
