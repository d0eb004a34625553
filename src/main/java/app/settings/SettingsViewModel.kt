package app.settings

/** The settings view model as ActionCallbacks kind 5 names it (the CW mode menu). */
typealias SettingsViewModel = zallato.ZallaToViewModel
