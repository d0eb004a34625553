/*
 * Same adapter as CreateSegmentRef: invoke casts the id and the previous segment, builds a
 * SemaphoreSegment with a zero third argument, and INSTANCE is the single shared reference of
 * arity 2.
 */
package app.ui.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/** Second function reference to createSegment, same behaviour as [CreateSegmentRef]. */
class CreateSegmentRefAlt(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // toLong truncates, so a Double 2.9 becomes id 2; a null first argument throws at this
        // cast.
        val id = (p1 as Number).toLong()
        val prev = p2 as SemaphoreSegment?
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = CreateSegmentRefAlt(
            2, Semaphores::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
