/*
 * An AuthAction that carries only the URL to open.
 */
package app.login

data class OpenBrowser(val url: String) : AuthAction
