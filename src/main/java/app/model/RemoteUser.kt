/*
 * Timeline type for one account's posts on a given instance.
 */
package app.model

data class RemoteUser(
	val instance: String,
	val acct: String
) : TimelineType() {
	override fun supportsFilters() = true
	override fun getKey(): String = "remote-user:$instance:$acct"
	override fun getLabel(): String = "@${acct.removePrefix("@")}"
}
