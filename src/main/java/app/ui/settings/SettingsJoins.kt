package app.ui.settings

import app.compose.AttachedMedia

// The names DispatchLambda and DispatchFunction3 use for library types and the members they read.

/** kotlinx.coroutines' Mutex (case 0 unlocks it for the owner of a cancelled waiter). */
typealias OwnerLock = kotlinx.coroutines.sync.Mutex

/** kotlinx.coroutines' Semaphore (DispatchFunction3 case 0 releases a permit). */
typealias PermitPool = kotlinx.coroutines.sync.Semaphore

/** A waiter of the lock together with the owner it locks for. */
interface OwnedContinuation {
    val owner: Any?
}

/** The attachment's id as the description callback takes it. */
val AttachedMedia.id: String get() = localId
