package app.ui

/** The settings pane's items: DispatchLambda case 18 for a section and the settings view model. */
typealias PaneCallback = app.ui.settings.DispatchLambda
