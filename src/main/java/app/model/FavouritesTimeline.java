/*
 * Timeline kind with key "favourites" and label "Favourites"; it supports filters, and toString
 * gives the label text. Every instance equals every other, so INSTANCE serves as the shared value.
 */
package app.model;

public final class FavouritesTimeline extends TimelineType {

    public static final FavouritesTimeline INSTANCE = new FavouritesTimeline();

    @Override
    public final boolean supportsFilters() {
        return true;
    }

    @Override
    public final String getKey() {
        return "favourites";
    }

    @Override
    public final String getLabel() {
        return "Favourites";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FavouritesTimeline)) return false;
        return true;
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return -1036164943;
    }

    @Override
    public final String toString() {
        return "Favourites";
    }
}
