package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.lazy.ListItems
import zallato.SettingsItems
import zallato.SettingsSection
import zallato.SettingsSectionContent
import zallato.ZallaToViewModel

/**
 * The settings pane's items for [host]'s section: the rows DispatchLambda case 18 lists, under its
 * keys. Stands in for DispatchLambda(host, 18, viewModel) while DispatchLambda waits for the other
 * cases' classes (see the pom); the Timelines section shows its header only until FeedKind exists.
 */
class PaneCallback(private val host: SettingsSection, private val kind: Int, private val viewModel: ZallaToViewModel) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        fun row(key: String, index: Int) =
            ListItems.item(scope, key, composableLambdaInstance(key.hashCode() + index, true, SettingsSectionContent(viewModel, index)))
        when (host) {
            SettingsSection.GENERAL -> {
                listOf("streaming", "marker", "remember_positions", "pages", "autofocus", "ime_submit", "bg_notifications")
                    .forEachIndexed { index, key -> row(key, index) }
                ListItems.item(scope, "battery_opt", SettingsItems.batteryOptimization)
                row("updater", 7)
            }
            SettingsSection.TIMELINES -> ListItems.item(scope, "header", SettingsItems.header)
            SettingsSection.TEMPLATES -> {
                ListItems.item(scope, "intro", SettingsItems.templateIntro)
                listOf("cw_mode", "include_media", "demojify", "max_usernames", "post", "boost", "notif")
                    .forEachIndexed { index, key -> row(key, 20 + index) }
            }
            SettingsSection.SPEECH -> listOf("master", "tabloaded", "notif", "post", "err").forEachIndexed { index, key -> row(key, 15 + index) }
            SettingsSection.SOUNDS -> {
                row("master", 13)
                ListItems.item(scope, "pack-hint", SettingsItems.soundPackHint)
                row("volume", 14)
                ListItems.item(scope, "open_folder", SettingsItems.openFolder)
            }
            SettingsSection.VIBRATION -> listOf("master", "post", "newpost", "notif", "err").forEachIndexed { index, key -> row(key, 8 + index) }
        }
    }
}
