/*
 * Registry built on restored per-key value lists and per-key factory lists. register appends a
 * factory and returns an AccountDao2 handle. take consumes restored values from the front of a
 * key's list. toMap lays factory results over whatever restored values remain.
 */
package app.store

import app.feedback.AccountDao2
import app.messages.rejectionMessage

/**
 * Restored values per key plus the factories registered under each key.
 * [take] hands restored values out one at a time; [toMap] collects the current
 * values and fails on any value the validator refuses.
 */
class ValueRegistry(
    values: Map<String, List<Any?>>?,
    private val validator: (Any?) -> Boolean,
) : Registry {

    /**
     * Copied, so take never mutates the caller's map.
     */
    private val values: MutableMap<String, List<Any?>> = values?.toMutableMap() ?: LinkedHashMap()

    private val registrations = LinkedHashMap<String, MutableList<() -> Any?>>()

    override fun accepts(value: Any?): Boolean = validator(value)

    override fun register(key: String, factory: () -> Any?): Handle {
        if (key.isBlank()) throw IllegalArgumentException("Registered key is empty or blank")
        registrations.getOrPut(key) {
            ArrayList<() -> Any?>()
        }.add(factory)
        return AccountDao2(this, key, factory)
    }

    override fun take(key: String): Any? =
        values.remove(key)?.let { list ->
            if (list.isEmpty()) null
            else {
                // Stores the tail for the next take: for [a, b, c] this returns a and leaves [b,
                // c]. A one-item list leaves the key removed entirely.
                if (list.size > 1) values[key] = list.subList(1, list.size)
                list[0]
            }
        }

    fun toMap(): Map<String, Any?> {
        val out = values.toMutableMap()
        for ((key, factories) in registrations) {
            // A lone factory that returns null writes nothing, so any list still restored for that
            // key survives. With several factories, each result, null included, fills one slot in
            // registration order.
            if (factories.size == 1) {
                val value = factories.first().invoke()
                if (value != null) {
                    if (!accepts(value)) error(rejectionMessage(value))
                    out[key] = listOf(value)
                }
            } else {
                out[key] = ArrayList<Any?>(factories.size).apply {
                    for (f in factories) {
                        val value = f.invoke()
                        if (value != null && !accepts(value)) error(rejectionMessage(value))
                        add(value)
                    }
                }
            }
        }
        return out
    }

}
