/*
 * Timeline event carrying a full UniversalStatus as its payload.
 */
package app.model

data class StatusUpdate(val status: UniversalStatus) : TimelineEvent()
