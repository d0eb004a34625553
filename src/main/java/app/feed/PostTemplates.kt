package app.feed

import app.template.TemplateConfig

/** Holds the configured post, boost and notification templates. */
data class PostTemplates(
    val post: String,
    val boost: String,
    val notification: String,
    val config: TemplateConfig,
)
