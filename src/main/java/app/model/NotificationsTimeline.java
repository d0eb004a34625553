/*
 * Timeline kind with key "notifications" and label "Notifications"; it does not support filters,
 * and toString gives the label text. Every instance equals every other, so INSTANCE serves as the
 * shared value.
 */
package app.model;

public final class NotificationsTimeline extends TimelineType {

    public static final NotificationsTimeline INSTANCE = new NotificationsTimeline();

    @Override
    public final boolean supportsFilters() {
        return false;
    }

    @Override
    public final String getKey() {
        return "notifications";
    }

    @Override
    public final String getLabel() {
        return "Notifications";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NotificationsTimeline)) return false;
        return true;
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 754335681;
    }

    @Override
    public final String toString() {
        return "Notifications";
    }
}
