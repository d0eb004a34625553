package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntries
import kotlin.collections.AbstractList

/**
 * [EnumEntries] backed by an enum class's entries array; membership and index lookups go through
 * each element's ordinal.
 */
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) :
    AbstractList<E>(),
    EnumEntries<E>,
    Serializable {

    /**
     * Every ordinal has exactly one slot, so the size is the length of the entries array.
     */
    override val size: Int
        get() = entries.size

    override fun contains(element: E): Boolean {
        element as? Enum<*> ?: return false // Non-enum elements are not contained
        // The ordinal gives the only index the element could be at. Comparing the entry there
        // rejects a value from another enum that has the same ordinal.
        return element.ordinal.let { entries.getOrNull(it) == element }
    }

    override operator fun get(index: Int): E {
        return entries.getOrElse(index) { throw IndexOutOfBoundsException("index: $index, size: $size") }
    }

    override fun indexOf(element: E): Int {
        if (element !is Enum<*>) return -1 // Non-enum elements are not contained
        // enum entries are sorted by ordinal, and element's ordinal corresponds to its entry's index:
        return if (entries.getOrNull(element.ordinal) == element) element.ordinal else -1
    }

    /**
     * Entries are distinct, so the first and last index are the same.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

}
