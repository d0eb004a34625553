package core

/** The Kotlin files name the updater `core.AppUpdater`; the class is [app.update.AppUpdater] (Java callers import it there). */
typealias AppUpdater = app.update.AppUpdater
