/*
 * Holds the follow, request, followed-by, mute and block flags for one userId.
 */
package app.model

data class Relationship(
    val userId: String,
    val following: Boolean,
    val requested: Boolean,
    val followedBy: Boolean,
    val muting: Boolean,
    val blocking: Boolean,
)
