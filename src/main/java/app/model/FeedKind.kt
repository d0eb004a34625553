package app.model

/** The timelines whose sounds the settings' Timelines section turns on or off; [key] is the tab's key. */
enum class FeedKind(val key: String, val label: String) {
    HOME("home", "Home"),
    LOCAL("local", "Local"),
    FEDERATED("federated", "Federated"),
    NOTIFICATIONS("notifications", "Notifications"),
}
