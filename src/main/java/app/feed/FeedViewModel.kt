package app.feed

/** The feed's view model under the name the navigation and the pager callback use. */
typealias FeedViewModel = TimelineViewModel
