package app.collections

import kotlin.enums.EnumEntries

/** An enum's entries list under the name the lowered feed code uses. */
typealias EntryList = EnumEntries<*>
