/*
 * Immutable add-account form state, which callers replace through copy rather than by changing
 * fields.
 */
package app.login

import app.model.Platform

data class AddAccountState(
    val platform: Platform = Platform.MASTODON,
    val instance: String = "",
    val handle: String = "",
    val appPassword: String = "",
    val status: LoginStatus = LoginStatus.IDLE,
    val error: String? = null,
) {
    /**
     * Any status other than IDLE counts as busy.
     */
    val isBusy: Boolean get() = status != LoginStatus.IDLE
}
