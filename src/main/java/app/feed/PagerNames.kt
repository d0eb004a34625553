package app.feed

import androidx.compose.foundation.pager.PagerState

/** The tab pager as TrimOverflowAction names it. */
typealias Pager = PagerState

fun Pager.currentIndex(): Int = currentPage

suspend fun Pager.scrollToIndex(index: Int) = scrollToPage(index)
