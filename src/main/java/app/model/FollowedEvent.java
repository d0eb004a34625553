/*
 * Stateless feedback event sent under the key "follow". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class FollowedEvent implements FeedbackEvent {

    public static final FollowedEvent INSTANCE = new FollowedEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FollowedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "follow";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return -19792038;
    }

    @Override
    public final String toString() {
        return "Followed";
    }
}
