package app.coroutine

/** A failed outcome a lambda class keeps before it stores its result (app.result.ResultKt.createFailure). */
class Failure(@JvmField val exception: Throwable)
