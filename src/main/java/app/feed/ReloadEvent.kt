package app.feed

/** Asks the feed screen to show the tab whose key is [key] (a tab was just added). */
data class ReloadEvent(val key: String)
