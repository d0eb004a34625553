/*
 * Builds the settings rows that switch each timeline's sounds on or off. FeedKindKeyMapper gives
 * each list item its key, and FeedKindSoundItemContent draws item index through FeedKindRow. A
 * timeline plays sounds when its key is missing from the muted set. That set lives both in the
 * "muted_specs" preference and in feedback.mutedSpecs, and a toggle writes the preference first
 * and then the flow that the rows collect.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.FeedKind
import runtime.callComposable
import zallato.ZallaToViewModel

/** The key of a settings list item: a [FeedKind]'s key ([kind] is the caller's variant). */
class FeedKindKeyMapper(private val kind: Int) : (Any?) -> Any? {
    /**
     * Lazy list keys must be unique, so no two FeedKinds in the list may share a key.
     */
    override fun invoke(item: Any?): Any? = (item as FeedKind).key
}

/**
 * Item [index] of [items] in the settings' Timelines section: whether the timeline's sounds play.
 * The switch writes the muted set ("muted_specs") that FeedbackNotifier reads.
 */
class FeedKindSoundItemContent(private val items: List<*>, private val viewModel: ZallaToViewModel, private val kind: Int) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        callComposable(composer) { FeedKindRow(items[index] as FeedKind, viewModel) }
}

@Composable
private fun FeedKindRow(kind: FeedKind, viewModel: ZallaToViewModel) {
    val feedback = viewModel.feedback
    val muted by feedback.mutedSpecs.collectAsState()
    val on = kind.key !in muted
    // The whole row toggles, and the Switch gets no handler, so a tap is handled only once. For
    // example, with muted = {home} on the home row, a tap gives play = true and the new set is {}.
    Row(
        Modifier.fillMaxWidth().toggleable(on, role = Role.Switch, onValueChange = { play ->
            val set = if (play) muted - kind.key else muted + kind.key
            feedback.preferences.edit().putStringSet("muted_specs", set).apply()
            feedback.mutedSpecs.value = set
        }).padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Sounds for ${kind.label}", Modifier.weight(1f))
        Switch(on, onCheckedChange = null)
    }
}
