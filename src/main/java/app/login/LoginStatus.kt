package app.login

/**
 * Where an add-account attempt stands. The login code writes [Idle] and [AwaitingBrowser]; the
 * submit button's label reads the four values under the name [Status].
 */
enum class LoginStatus {
    IDLE, CONTACTING, WAITING, FINISHING;

    companion object {
        val Idle get() = IDLE
        val AwaitingBrowser get() = WAITING
    }
}

typealias Status = LoginStatus
