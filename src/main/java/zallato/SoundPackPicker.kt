/*
 * Shows a tappable title that opens a dropdown of sound packs. The pack names are turned into
 * SoundPack rows with a description, and each row is drawn through ListItemContent. Picking a row
 * goes through a remembered callback that hands ActionCallbacks the chosen name, onSelect and the
 * expanded state.
 */
package zallato

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ActionCallbacks
import app.compose.ListItemContent

/**
 * A row showing [title]; activating it lists [packs] as ListItemContent's sound-pack rows (name,
 * description, check), and choosing one hands its name to [onSelect] and closes the list
 * (ActionCallbacks kind 3).
 */
@Composable
fun LazyItemScope.SoundPackPicker(title: String, packs: List<String>, onSelect: (String) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    // "default" is described as built-in and every other name as coming from the sounds folder.
    // The list is rebuilt only when packs changes.
    val rows = remember(packs) { packs.map { SoundPack(it, if (it == "default") "Built-in sounds" else "From the sounds folder") } }
    // choose receives a row as Any? and casts it, so ListItemContent must hand it SoundPack
    // values. It is remembered per onSelect.
    val choose = remember(onSelect) { { pack: Any? -> ActionCallbacks(onSelect, (pack as SoundPack).name, expanded, 3)() } }
    Box {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().clickable { expanded.value = true }.padding(16.dp),
        )
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            val content = ListItemContent(rows, choose, 3)
            // DropdownMenu's content is not a lazy list, so each row is composed by calling the
            // item lambda directly with this scope, the index, the current composer and changed
            // flags of 0.
            for (index in rows.indices) content(this@SoundPackPicker, index, currentComposer, 0)
        }
    }
}
