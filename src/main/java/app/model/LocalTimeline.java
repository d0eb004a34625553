/*
 * Timeline kind with key "local" and label "Local", and it supports filters. Every instance equals
 * every other, so INSTANCE serves as the shared value.
 */
package app.model;

public final class LocalTimeline extends TimelineType {

    public static final LocalTimeline INSTANCE = new LocalTimeline();

    @Override
    public final boolean supportsFilters() {
        return true;
    }

    @Override
    public final String getKey() {
        return "local";
    }

    @Override
    public final String getLabel() {
        return "Local";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocalTimeline)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1712419123;
    }

    /**
     * Gives "LocalPublic", which differs from the label, so the two are not interchangeable.
     */
    @Override
    public final String toString() {
        return "LocalPublic";
    }
}
