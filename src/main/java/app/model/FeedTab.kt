package app.model

/** A pager tab of the feed (ActionCallbacks kind 1). */
typealias FeedTab = TimelineType
