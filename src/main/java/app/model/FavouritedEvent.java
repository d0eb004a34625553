/*
 * Stateless feedback event sent under the key "like". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class FavouritedEvent implements FeedbackEvent {

    public static final FavouritedEvent INSTANCE = new FavouritedEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FavouritedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "like";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 772319653;
    }

    @Override
    public final String toString() {
        return "Favourited";
    }
}
