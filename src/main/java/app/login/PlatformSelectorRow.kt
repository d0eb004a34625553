/*
 * Draws one segmented button per platform in a single-choice row. It marks the button equal to
 * selected and reports clicks through onSelected.
 */
package app.login

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material3.Text
import app.function.OneArgFunction
import app.model.Platform

@Composable
fun SingleChoiceSegmentedButtonRowScope.PlatformSelectorRow(
    platforms: List<Platform>,
    selected: Platform,
    enabled: Boolean,
    onSelected: OneArgFunction,
) {
    val count = platforms.size
    platforms.forEachIndexed { index, platform ->
        SegmentedButton(
            selected = platform == selected,
            onClick = remember(enabled, onSelected, platform) { { if (enabled) onSelected(platform) } },
            shape = SegmentedButtonDefaults.itemShape(index, count),
            enabled = enabled,
            label = { Text(platform.label) },
        )
    }
}
