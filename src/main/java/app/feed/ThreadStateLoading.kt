package app.feed

import app.thread.ThreadState

/** [ThreadState.loading] under the name the thread body (ScreenContent kind 2) reads. */
val ThreadState.isLoading: Boolean get() = loading
