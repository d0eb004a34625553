package app.template

import app.model.UniversalNotification
import app.model.UniversalStatus
import app.storage.AppPrefs
import app.ui.settings.DispatchLambda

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

    /** The options the settings give for filling templates. */
    fun config(prefs: AppPrefs) = TemplateConfig(
        prefs.cwMode.value, prefs.includeMediaDescriptions.value, prefs.demojifyDisplayNames.value, prefs.maxUsernamesDisplay.value,
    )

    /** A post as spoken: the boost template for a boost, else the post template (ComposeLambda case 0). */
    fun status(prefs: AppPrefs, status: UniversalStatus): String =
        if (status.reblog != null) render(prefs.boostTemplate.value, DEFAULT_BOOST, ComposeLambda(status, status, config(prefs), 0))
        else render(prefs.postTemplate.value, DEFAULT_POST, ComposeLambda(status, status, config(prefs), 0))

    /** A notification as spoken: the notification template (DispatchLambda case 2). */
    fun notification(prefs: AppPrefs, notification: UniversalNotification): String =
        render(prefs.notificationTemplate.value, DEFAULT_NOTIFICATION, DispatchLambda(notification, 2, config(prefs)))
}
