package zallato

/** The settings screen's sections, in the order DispatchLambda case 18 lists their items. */
enum class SettingsSection(val title: String) {
    GENERAL("General"),
    TIMELINES("Timelines"),
    TEMPLATES("Templates"),
    SPEECH("Speech"),
    SOUNDS("Sounds"),
    VIBRATION("Vibration"),
}
