package app.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.model.UserListInfo
import app.ui.settings.DispatchLambda

/** The add-timeline dialog's list picker ("List" kind). */
object ListSelector {
    /**
     * A spinner while the user's [lists] load, then one radio row per list; picking one hands its
     * id to [onSelect]. [selected] is the id picked so far. Called in the lowered form.
     */
    fun ListSelectContent(lists: List<UserListInfo>?, loading: Boolean, selected: String, onSelect: (String) -> Unit, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        ((@Composable { Lists(lists, loading, selected, onSelect) }) as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    @Composable
    private fun Lists(lists: List<UserListInfo>?, loading: Boolean, selected: String, onSelect: (String) -> Unit) {
        if (loading) CircularProgressIndicator()
        else if (lists.isNullOrEmpty()) Text("No lists")
        else lists.forEach { list ->
            // ui/settings/DispatchLambda case 14: the row's list id to the callback.
            val pick = DispatchLambda(onSelect, 14, list)
            Row(Modifier.fillMaxWidth().clickable { pick(null) }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = list.id == selected, onClick = { pick(null) })
                Text(list.title)
            }
        }
    }
}
