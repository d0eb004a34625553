package app.screen

/** A one-value event a screen's collector matches (ActionCollector mode 3). */
object ScreenEvent
