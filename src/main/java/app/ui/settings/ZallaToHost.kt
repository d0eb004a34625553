package app.ui.settings

/** The section the settings pane shows (ComposeMenuContent kind 3 hands it on to PaneCallback). */
typealias ZallaToHost = zallato.SettingsSection
