/*
 * Mode 0 (COLLECT) copies a MapHolder's map and, for each child whose collect flag is set, stores
 * that child's registry.toMap() under its key, or drops the key when that map is empty. It returns
 * null rather than an empty map. Any other mode returns the holder unchanged.
 */
package app.store

class MapCollector(private val mode: Int) : (State, Any?) -> Any? {
    override fun invoke(state: State, holder: Any?): Any? = when (mode) {
        0 -> { // COLLECT
            val copy = (holder as MapHolder).map.toMutableMap()
            for (child in holder.entries.values) if (child.collect) {
                val view = child.registry.toMap()
                if (view.isEmpty()) copy.remove(child.key)
                else copy[child.key] = view
            }
            if (copy.isEmpty()) null else copy
        }
        else -> holder
    }

    companion object {
        val COLLECT = MapCollector(0)
        val IDENTITY = MapCollector(1)
    }
}
