/*
 * Stateless feedback event sent under the key "unlike". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class UnfavouritedEvent implements FeedbackEvent {

    public static final UnfavouritedEvent INSTANCE = new UnfavouritedEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnfavouritedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "unlike";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 1321468542;
    }

    @Override
    public final String toString() {
        return "Unfavourited";
    }
}
