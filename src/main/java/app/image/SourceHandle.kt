/*
 * Wraps an optional BufferedSource and its metadata with a closed flag, and source() and close()
 * synchronize on the instance so a close cannot interleave with a read of the stream.
 */
package app.image

import S2.D_2
import okio.BufferedSource
import okio.FileSystem

class SourceHandle(val source: BufferedSource?, val metadata: D_2) :
    ImageSource() {
    var isClosed: Boolean = false
    override fun metadata(): D_2 = metadata

    @Synchronized
    override fun source(): BufferedSource {
        // After close(), every source() call throws IllegalStateException here.
        check(!isClosed) { "closed" }
        val source = this.source
        if (source == null) {
            // No stream was supplied; this path always fails
            val provider = FileSystem.SYSTEM
            provider.source(null!!)
        }
        return source
    }

    @Synchronized
    override fun close() {
        isClosed = true
        source?.let { s3.e_2.a(it) }
    }
}
