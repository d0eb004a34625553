/*
 * Stateless feedback event sent under the key "unfollow". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class UnfollowedEvent implements FeedbackEvent {

    public static final UnfollowedEvent INSTANCE = new UnfollowedEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnfollowedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "unfollow";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 2014296691;
    }

    @Override
    public final String toString() {
        return "Unfollowed";
    }
}
