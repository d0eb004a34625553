/*
 * Timeline event that identifies a removed status by its id alone.
 */
package app.model

data class StatusDeleted(val statusId: String) : TimelineEvent()
