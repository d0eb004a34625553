package app.search

import app.model.UniversalStatus

/** A trending row's click: hands its status to [onSelect]. */
class TagActionLambda(private val onSelect: (Any?) -> Any?, private val kind: Int, private val tag: UniversalStatus) : () -> Unit {
    override fun invoke() {
        onSelect(tag)
    }
}
