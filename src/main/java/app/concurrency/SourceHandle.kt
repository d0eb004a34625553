package app.concurrency

import S2.D_2

class SourceHandle(val source: D5.k_2?, val metadata: D_2) :
    CacheEntry() {
    var obj: Boolean = false
    override fun metadata(): D_2 = metadata

    /**
     * Synchronized with close, so once closed every later call throws
     * IllegalStateException("closed").
     */
    @Synchronized
    override fun source(): D5.k_2 {
        check(!obj) { "closed" }
        val source = this.source
        if (source == null) {
            // No stream was supplied; this path always fails
            val provider = D5.p_2.a
            provider.i(null!!)
        }
        return source
    }

    @Synchronized
    override fun close() {
        obj = true
        // A null source only sets the closed flag.
        source?.let { s3.e_2.a(it) }
    }
}
