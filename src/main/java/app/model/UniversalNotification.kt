/*
 * Notification data keeping both a parsed NotificationType and the raw type string; status may be
 * null.
 */
package app.model

import java.time.Instant

data class UniversalNotification(
	val id: String,
	val type: NotificationType,
	val typeRaw: String,
	val createdAt: Instant,
	val account: UniversalUser,
	val status: UniversalStatus?,
	val platform: Platform
)
