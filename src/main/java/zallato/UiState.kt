package zallato

/** What the settings screen's updater row shows. */
sealed interface UiState

object Empty : UiState

object Checking : UiState

object Refreshing : UiState

object UpToDate : UiState

data class Available(val version: String, val url: String) : UiState

data class Message(val text: String) : UiState
