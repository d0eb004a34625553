/*
 * Shows the settings screen: a Scaffold whose top bar stacks a titled app bar with a Back button
 * over a scrollable row holding one tab per SettingsSection. Picking a tab replaces the held
 * section. The body renders that section's rows through ComposeMenuContent and passes it the
 * scaffold's inner padding.
 */
package app.zallato

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.compose.ComposeMenuContent
import zallato.SettingsSection
import zallato.ZallaToViewModel

/**
 * The settings screen: a tab per section and, below, the section's rows (ComposeMenuContent kind 3:
 * ContentPane with ui/settings/DispatchLambda(section, 18, view model), its case 18).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZallaToScreen(viewModel: ZallaToViewModel, onBack: () -> Any?) {
    // rememberSaveable keeps the chosen section across recomposition and recreation, and the
    // screen starts on GENERAL.
    var section by rememberSaveable { mutableStateOf(SettingsSection.GENERAL) }
    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = { Text("Settings") },
                    navigationIcon = { TextButton(onClick = { onBack() }) { Text("Back") } },
                )
                // The selected index is the enum ordinal. It matches the tab position because the
                // loop below adds tabs in entries order.
                ScrollableTabRow(selectedTabIndex = section.ordinal) {
                    for (entry in SettingsSection.entries) {
                        Tab(selected = entry == section, onClick = { section = entry }, text = { Text(entry.title) })
                    }
                }
            }
        },
    ) { innerPadding ->
        ComposeMenuContent(section, 3, viewModel)(innerPadding)
    }
}
