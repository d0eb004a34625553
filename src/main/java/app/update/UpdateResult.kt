package app.update

/** What one update check found: a newer release, none, or why the check failed. */
sealed class UpdateResult {
    data class Available(val version: String, val url: String) : UpdateResult()
    object UpToDate : UpdateResult()
    data class Failed(val message: String) : UpdateResult()
}
