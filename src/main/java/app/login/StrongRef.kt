package app.login

/** Keeps the last failure handed to it; ActionDispatcher's kinds past 18 report theirs here. */
class StrongRef {
    @Volatile
    var exception: Throwable? = null
        private set

    fun handleException(exception: Throwable) {
        this.exception = exception
    }
}
