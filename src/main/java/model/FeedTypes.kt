package model

import app.model.LocalTimeline
import app.model.TimelineType

// The feed view model's names for the app's account and timeline types.
typealias UniversalAccount = app.model.Account
typealias ListTimeline = app.model.UserList
typealias HashtagTimeline = app.model.Hashtag
typealias UserTimeline = app.model.UserPosts
typealias ChannelTimeline = app.model.RemoteInstance
typealias SearchTimeline = app.model.RemoteUser

/** The instance's local timeline. */
val PublicTimeline: TimelineType = LocalTimeline.INSTANCE
