/*
 * Timeline kind with key "federated" and label "Federated", and it supports filters. Every
 * instance equals every other, so INSTANCE serves as the shared value.
 */
package app.model;

public final class FederatedTimeline extends TimelineType {

    public static final FederatedTimeline INSTANCE = new FederatedTimeline();

    @Override
    public final boolean supportsFilters() {
        return true;
    }

    @Override
    public final String getKey() {
        return "federated";
    }

    @Override
    public final String getLabel() {
        return "Federated";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FederatedTimeline)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 2007514662;
    }

    /**
     * Gives "FederatedPublic", which differs from the label, so the two are not interchangeable.
     */
    @Override
    public final String toString() {
        return "FederatedPublic";
    }
}
