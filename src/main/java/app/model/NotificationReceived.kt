/*
 * Timeline event that wraps a single UniversalNotification as its payload.
 */
package app.model

data class NotificationReceived(val notification: UniversalNotification) : TimelineEvent()
