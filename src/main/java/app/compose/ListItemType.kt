package app.compose

/** The content type of a list's items (DispatchLambda cases 4 and 18): [IndexAccessor], always null. */
typealias ListItemType = IndexAccessor
