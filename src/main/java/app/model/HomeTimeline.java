/*
 * Timeline kind with key "home" and label "Home"; it does not support filters, and toString gives
 * the label text. Every instance equals every other, so INSTANCE serves as the shared value.
 */
package app.model;

public final class HomeTimeline extends TimelineType {

    public static final HomeTimeline INSTANCE = new HomeTimeline();

    @Override
    public final boolean supportsFilters() {
        return false;
    }

    @Override
    public final String getKey() {
        return "home";
    }

    @Override
    public final String getLabel() {
        return "Home";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeTimeline)) return false;
        return true;
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return -789446170;
    }

    @Override
    public final String toString() {
        return "Home";
    }
}
