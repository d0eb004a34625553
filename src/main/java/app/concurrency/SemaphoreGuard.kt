package app.concurrency

import app.tasks.BlockingCall
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import p3.m_2

class SemaphoreGuard(
    val source: CacheEntry,
    val ptrail: m_2,
    val bluesky: Semaphore,
    val ptag: Dispatcher
) {
    /**
     * The permit is released in finally, even when the blocking call throws or is cancelled.
     */
    suspend fun acquire(): Permit {
        bluesky.acquire()
        return try {
            // Runs the blocking call while a permit is held
            runInterruptible(EmptyCoroutineContext, BlockingCall(11, this)) as Permit
        } finally {
            bluesky.release()
        }
    }
}
