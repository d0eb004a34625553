package app.scroll

import androidx.compose.foundation.ScrollState

/** A scrollable row's or column's ScrollState as RefreshLambda names it. */
typealias ScrollPosition = ScrollState

/** The scroll offset in pixels, read as RefreshLambda reads it (valueState.getIntValue()). */
val ScrollState.valueState: ScrollValue get() = ScrollValue(this)

class ScrollValue(private val state: ScrollState) {
    fun getIntValue(): Int = state.value
}
