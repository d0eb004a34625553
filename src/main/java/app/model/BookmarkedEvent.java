/*
 * Stateless feedback event sent under the key "bookmark". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class BookmarkedEvent implements FeedbackEvent {

    public static final BookmarkedEvent INSTANCE = new BookmarkedEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BookmarkedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "bookmark";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return -1085443809;
    }

    @Override
    public final String toString() {
        return "Bookmarked";
    }
}
