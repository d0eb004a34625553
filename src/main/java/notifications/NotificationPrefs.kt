package notifications

/** The Kotlin files name it `notifications.NotificationPrefs`; the class is [app.notifications.NotificationPrefs] (Java callers import it there). */
typealias NotificationPrefs = app.notifications.NotificationPrefs
