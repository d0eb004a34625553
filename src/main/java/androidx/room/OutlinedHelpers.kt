package androidx.room

import androidx.compose.runtime.Composer
import runtime.Updater

/** The composite-key-hash step of Layout under the name the lowered feed code calls. */
object OutlinedHelpers {
    fun applyCompositeKeyHash(hash: Int, composer: Composer, key: Int, setter: Function2<*, *, *>) =
        Updater.applyCompositeKeyHash(hash, composer, key, setter)
}
