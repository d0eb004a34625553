package app.feed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

private class FetchListsTask(private val owner: TimelineViewModel) {
    /**
     * The owner's result is passed through unchanged.
     */
    suspend fun run(): Any? {
        return owner.fetchLists()
    }
}

/** The add-timeline dialog's fetcher of the user's lists: LoadListsLambda calls it with its continuation. */
internal class ListsFetcher(private val owner: TimelineViewModel) : app.function.OneArgFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?): Any? =
        (suspend { FetchListsTask(owner).run() }).startCoroutineUninterceptedOrReturn(arg1 as kotlin.coroutines.Continuation<Any?>)
}
