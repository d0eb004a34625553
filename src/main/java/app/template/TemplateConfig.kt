package app.template

/** Options used when filling in status templates. */
data class TemplateConfig(
    val cwMode: CwMode,
    val includeMediaDescriptions: Boolean,
    val demojifyDisplayNames: Boolean,
    val maxUsernamesDisplay: Int
)
