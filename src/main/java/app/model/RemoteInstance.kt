/*
 * Timeline type for posts from another instance, either local-only or federated.
 */
package app.model

data class RemoteInstance(
	val instance: String,
	val localOnly: Boolean
) : TimelineType() {
	override fun supportsFilters() = true
	override fun getKey(): String = "remote-instance:${instance}:${if (localOnly) "local" else "fed"}"
	override fun getLabel(): String = "${instance.removePrefix("https://").removePrefix("http://").removeSuffix("/")} ${if (localOnly) "local" else "federated"}"
}
