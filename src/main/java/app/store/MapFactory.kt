/*
 * Mode 0 (EMPTY) builds a MapHolder over a fresh LinkedHashMap; any other mode (NULL) returns
 * null.
 */
package app.store

class MapFactory(private val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> MapHolder(LinkedHashMap())
        else -> null
    }

    companion object {
        val EMPTY = MapFactory(0)
        val NULL = MapFactory(1)
    }
}
