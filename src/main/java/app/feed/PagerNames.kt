package app.feed

import androidx.compose.foundation.pager.PagerState

/** The tab pager as TrimOverflowAction names it. */
typealias Pager = PagerState

fun Pager.currentIndex(): Int = currentPage

suspend fun Pager.scrollToIndex(index: Int) = scrollToPage(index)

/** The author's handle as the post semantics print it after "@". */
val app.model.UniversalUser.handle: String get() = acct.removePrefix("@")
