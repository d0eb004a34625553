package app.feed

private class RunSyncTask(private val owner: TimelineViewModel) {
    /**
     * The owner's result is passed through unchanged.
     */
    suspend fun run(): Any? {
        return owner.fetchAccounts()
    }
}
