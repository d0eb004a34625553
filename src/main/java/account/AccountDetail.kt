package account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A row showing [title]; activating it lists [packs], and choosing one calls [onSelect]. */
@Composable
fun AccountDetail(title: String, packs: List<String>, onSelect: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().clickable { expanded = true }.padding(16.dp),
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for (pack in packs) {
                DropdownMenuItem(
                    text = { Text(pack) },
                    onClick = {
                        expanded = false
                        onSelect(pack)
                    },
                )
            }
        }
    }
}
