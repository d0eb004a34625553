package app.model

/** A tab's timeline as the tab actions name it. */
typealias TimelineSpec = TimelineType
