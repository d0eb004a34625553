package app.template

/**
 * How spoken post text treats a content warning; [key] is stored under "cw_mode", [label] is shown
 * in the settings.
 */
enum class CwMode(val key: String, val label: String) {
    SHOW("show", "Read warning and post"),
    WARNING_ONLY("warning_only", "Read warning only"),
    IGNORE("ignore", "Read post only"),
}
