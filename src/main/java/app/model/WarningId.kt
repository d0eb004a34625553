package app.model

/** The content-warning mode as ActionCallbacks kind 5 names it. */
typealias WarningId = app.template.CwMode
