package app.search

import app.model.UniversalStatus

/** A trending row's click: hands its status to [onSelect]. */
class TrendingClickLambda(private val onSelect: (Any?) -> Any?, private val kind: Int, private val status: UniversalStatus) : () -> Unit {
    override fun invoke() {
        onSelect(status)
    }
}
