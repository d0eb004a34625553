package app.model

/** Where the profile's follow button stands: not following, asked to follow, or following. */
enum class FollowPolicy { NOT_FOLLOWING, REQUESTED, FOLLOWING }
