/*
 * Bounds how many decodes run at once: each decode call holds one permit of the shared
 * parallelismLock for the whole of its blocking call.
 */
package app.image

import app.tasks.BlockingCall
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import p3.m_2

class BitmapFactoryDecoder(
    val source: ImageSource,
    val options: m_2,
    val parallelismLock: Semaphore,
    val exifOrientationStrategy: ExifOrientationStrategy
) {
    suspend fun decode(): DecodeResult {
        // The permit is acquired outside try, so a wait that is cancelled releases nothing.
        parallelismLock.acquire()
        return try {
            // Runs the blocking call while a permit is held
            runInterruptible(EmptyCoroutineContext, BlockingCall(11, this)) as DecodeResult
        } finally {
            parallelismLock.release()
        }
    }
}
