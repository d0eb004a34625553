/*
 * Runs one timeline action, picked by an integer kind, as a no-argument function. Dismissing an
 * error and clearing a pending scroll both rewrite this spec's entry in the view model's state
 * map.
 */
package app.feed

import app.model.TimelineType

internal class SpecActionRunner(
    private val kind: Int,
    private val owner: TimelineViewModel,
    private val spec: TimelineType,
) : () -> Unit {
    override fun invoke() {
        // Kinds 1 and 3 both refresh, and kinds 2 and 4 both load older. Any kind other than 0 to
        // 4 clears the pending scroll.
        when (kind) {
            0 -> dismissError()
            1 -> owner.refreshTimeline(spec)
            2 -> owner.loadOlder(spec)
            3 -> owner.refreshTimeline(spec)
            4 -> owner.loadOlder(spec)
            else -> consumePendingScroll()
        }
    }

    private fun dismissError() {
        // Clears only this spec's error; its filter and posts stay.
        val states = owner.timelineStatesState
        states.value[spec.key]?.let { states.value = states.value + (spec.key to it.copy(error = null)) }
    }

    private fun consumePendingScroll() {
        val (specId, flow) = spec.key to owner.timelineStatesState
        // The state is left unwritten when no scroll target is pending.
        if (flow.value[specId]?.pendingScrollId == null) return
        val mutable = flow.value.toMutableMap()
        mutable[specId] = (mutable[specId] ?: StatusPageState()).copy(pendingScrollId = null)
        flow.value = mutable
    }
}
