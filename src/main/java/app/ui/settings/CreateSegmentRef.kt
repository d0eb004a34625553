/*
 * Adapts the two-argument createSegment reference to an untyped function: invoke casts its
 * arguments and builds a new SemaphoreSegment, and INSTANCE holds one shared reference with the
 * arity-2 signature.
 */
package app.ui.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to createSegment: builds the next segment after [SemaphoreSegment] `prev`. */
class CreateSegmentRef(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any Number is accepted and truncated by toLong, so 3.7 gives id 3; null or a non-number
        // throws.
        val id = (p1 as Number).toLong()
        val prev = p2 as SemaphoreSegment?
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = CreateSegmentRef(
            2, Semaphores::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
