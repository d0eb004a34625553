package app.ui

/** The status page's "near the end" test, as FeedContent builds it: app/compose/ActionCallbacks kind 2. */
typealias ListStateLambda = app.compose.ActionCallbacks
