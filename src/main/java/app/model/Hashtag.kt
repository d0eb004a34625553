/*
 * Timeline type for one hashtag; the key lowercases the tag, so "Kotlin" and "kotlin" share one
 * key.
 */
package app.model

data class Hashtag(val tag: String) : TimelineType() {
	override fun supportsFilters() = true
	override fun getKey(): String = "hashtag:${tag.lowercase()}"
	override fun getLabel(): String = "#$tag"
}
