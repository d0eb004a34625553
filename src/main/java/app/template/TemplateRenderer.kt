package app.template

/**
 * Fills a speech template: each "$path$" placeholder is replaced by what [fill] returns for its
 * match (group 1 is the path), e.g. ComposeLambda case 0 for a status. A blank template gives the
 * default for its kind.
 */
object TemplateRenderer {
    val PLACEHOLDER = Regex("\\$([a-z_.]+)\\$")

    const val DEFAULT_POST = "\$account.display_name\$: \$text\$, \$created_at\$"
    const val DEFAULT_BOOST = "\$account.display_name\$ boosted \$reblog.account.display_name\$: \$reblog.text\$, \$created_at\$"
    const val DEFAULT_NOTIFICATION = "\$account.display_name\$ \$type\$: \$text\$, \$created_at\$"

    fun render(template: String, default: String, fill: (Any?) -> Any?): String =
        PLACEHOLDER.replace(template.ifBlank { default }) { fill(it) as String }
}
