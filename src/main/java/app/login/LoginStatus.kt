package app.login

/**
 * Where an add-account attempt stands; the submit button's label reads the four values.
 */
enum class LoginStatus {
    IDLE, CONTACTING, WAITING, FINISHING
}
