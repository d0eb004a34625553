/*
 * Timeline kind with key "bookmarks" and label "Bookmarks"; it supports filters, and toString
 * gives the label text. Every instance equals every other, so INSTANCE serves as the shared value.
 */
package app.model;

public final class BookmarksTimeline extends TimelineType {

    public static final BookmarksTimeline INSTANCE = new BookmarksTimeline();

    @Override
    public final boolean supportsFilters() {
        return true;
    }

    @Override
    public final String getKey() {
        return "bookmarks";
    }

    @Override
    public final String getLabel() {
        return "Bookmarks";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BookmarksTimeline)) return false;
        return true;
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 876478806;
    }

    @Override
    public final String toString() {
        return "Bookmarks";
    }
}
