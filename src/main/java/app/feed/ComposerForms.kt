package app.feed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

// Composer members in the call forms the lowered feed code uses.
internal fun Composer.isSkipping(): Boolean = skipping

/** end(true) closes a node, end(false) a group. */
internal fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

internal fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
