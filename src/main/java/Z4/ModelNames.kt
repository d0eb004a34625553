package Z4

// The app's model package as the add-timeline validation (feed/SourceResolver) names its types:
// the four fixed feeds the dialog offers, the list, hashtag, remote-instance and remote-user timelines.

typealias TimelineType = app.model.TimelineType
typealias UserListInfo = app.model.UserListInfo
typealias ListTimeline = app.model.UserList
typealias HashtagTimeline = app.model.Hashtag
typealias InstanceTimeline = app.model.RemoteInstance
typealias UserTimeline = app.model.RemoteUser

val HomeTimeline: TimelineType = app.model.HomeTimeline.INSTANCE
val LocalTimeline: TimelineType = app.model.LocalTimeline.INSTANCE
/** The posts the user kept: bookmarks. */
val HistoricalTimeline: TimelineType = app.model.BookmarksTimeline.INSTANCE
/** Posts from other servers: the federated timeline. */
val RemoteTimeline: TimelineType = app.model.FederatedTimeline.INSTANCE
