/*
 * Mode 0 (WRAP) casts the value to a map and wraps it in a MapHolder, throwing on null or a
 * non-map value; other modes return it untouched.
 */
package app.store

class MapWrapper(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            MapHolder(value as Map<Any, Any?>)
        }
        else -> value
    }
    companion object {
        val WRAP = MapWrapper(0)
        val IDENTITY = MapWrapper(1)
    }
}
