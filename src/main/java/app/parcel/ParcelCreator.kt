/*
 * Recreates parcelled objects for Parcelable, where kind picks the type that createFromParcel
 * builds and the element type that newArray allocates. Some branches read fields inline in the
 * writer's order, and others pass the Parcel on whole. Any kind above 14 is handled like the else
 * type.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import com.google.common.collect.ImmutableList

class ParcelCreator(
    val kind: Int
) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        return when (kind) {
            0 -> {
                // Reads must follow the writer's order: id, nullable description, then values array;
                // a null id or array throws NullPointerException.
                val id = parcel.readString()!!
                val description = parcel.readString()
                val values = parcel.createStringArray()!!
                TextInformationFrame(id, description, ImmutableList.copyOf(values))
            }

            1 -> ParcelBox(parcel)
            2 -> i2.a_2(parcel)
            3 -> {
                val list = ArrayList<Any?>()
                parcel.readList(list, i2.b_2::class.java.classLoader)
                i2.c_2(list)
            }

            4 -> {
                // Both longs are written before the int
                val start = parcel.readLong()
                val end = parcel.readLong()
                val value = parcel.readInt()
                // The reads run in a different order from the arguments: value is passed first,
                // then start and end.
                i2.b_2(value, start, end)
            }

            5 -> i2.d_2(parcel)
            6 -> j2.a_2(parcel)
            7 -> j2.e_2(parcel)
            // Kind 8 reads nothing from the parcel.
            8 -> j2.f_2()
            9 -> j2.i_2(parcel)
            // Kotlin evaluates arguments left to right, so the first long read becomes the first
            // argument.
            10 -> j2.j_2(parcel.readLong(), parcel.readLong())
            11 -> k2.a_2(parcel)
            12 -> {
                // A null key, name or value throws NullPointerException.
                val key = parcel.readString()!!
                val count = parcel.readInt()
                // The map is sized by the count written ahead of the pairs, and LinkedHashMap
                // keeps read order. For example, count 2 reads name, value, name, value, and a
                // repeated name keeps the later value.
                val map: MutableMap<String, String> = LinkedHashMap(count)
                for (i in 0 until count) {
                    val name = parcel.readString()!!
                    val value = parcel.readString()!!
                    map[name] = value
                }
                n3.a_2(key, map)
            }

            13 -> z1.l_2(parcel)
            14 -> z1.k_2(parcel)
            else -> z1.E_2(parcel)
        }
    }

    /**
     * Each element type matches what createFromParcel builds for the same kind, and all elements
     * start null. For example, kind 0 gives an Array<TextInformationFrame?>.
     */
    override fun newArray(size: Int): Array<Any?> {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> arrayOfNulls<TextInformationFrame?>(size)
            1 -> arrayOfNulls<ParcelBox?>(size)
            2 -> arrayOfNulls<i2.a_2?>(size)
            3 -> arrayOfNulls<i2.c_2?>(size)
            4 -> arrayOfNulls<i2.b_2?>(size)
            5 -> arrayOfNulls<i2.d_2?>(size)
            6 -> arrayOfNulls<j2.a_2?>(size)
            7 -> arrayOfNulls<j2.e_2?>(size)
            8 -> arrayOfNulls<j2.f_2?>(size)
            9 -> arrayOfNulls<j2.i_2?>(size)
            10 -> arrayOfNulls<j2.j_2?>(size)
            11 -> arrayOfNulls<k2.a_2?>(size)
            12 -> arrayOfNulls<n3.a_2?>(size)
            13 -> arrayOfNulls<z1.l_2?>(size)
            14 -> arrayOfNulls<z1.k_2?>(size)
            else -> arrayOfNulls<z1.E_2?>(size)
        } as Array<Any?>
    }
}
