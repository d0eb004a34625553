/*
 * Draws one small label whose layout depends on an integer kind. The untyped target is cast to the
 * type that kind expects: visibility, poll, media item, sound pack, CW mode or platform. Callers
 * must pair each kind with a target of the matching type, or the cast fails during composition.
 * Media entries get an icon, a capitalised type name and an optional description line.
 */
package app.compose

import app.model.UniversalMedia
import app.model.Visibility
import app.model.Platform
import app.template.CwMode
import zallato.SoundPack
import format.typeLabel
import icons.AppIcons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content shared by several composer slots; [kind] picks the slot and [target] supplies its data. */
class ItemLabel(val kind: Int, val target: Any?) {
  @Composable
  operator fun invoke() {
    // Kinds 0 to 4 have fixed meanings, and any other value, including a negative one, renders a
    // platform URL.
    when (kind) {
      0 -> Text((target as Visibility).label)
      // Only nullness is checked here, so any non-null target, whatever its type, shows Edit poll.
      1 -> Text(if (target == null) "Add poll" else "Edit poll")
      2 -> {
        val media = target as UniversalMedia
        Row(
          modifier = Modifier.padding(12.dp),
          horizontalArrangement = Arrangement.spacedBy(12.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // A null description leaves the icon as decoration, which accessibility services skip.
          Icon(imageVector = AppIcons.mediaIcon(), contentDescription = null)
          Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
          ) {
            val type = typeLabel(media.type)
            // The first character is upper-cased and the rest is kept, so "image" becomes "Image".
            // The emptiness guard keeps substring from running on an empty label.
            Text(
              text = if (type.isNotEmpty()) type.substring(0 until 1).uppercase() + type.substring(1) else type,
              style = MaterialTheme.typography.bodyLarge,
            )
            // Comparing with true handles both a null and a blank description, so the second line
            // appears only when there is visible text.
            if (media.description?.isNotBlank() == true) {
              Text(
                text = media.description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
              )
            }
          }
        }
      }

      3 -> Text((target as SoundPack).name)
      4 -> Text((target as CwMode).label)
      else -> Text((target as Platform).instanceUrl)
    }
  }
}
