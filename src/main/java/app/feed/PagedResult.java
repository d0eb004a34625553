/*
 * Pairs a list of items with an exhausted flag and compares instances by list contents and flag
 * value.
 */
package app.feed;

import java.util.ArrayList;

public final class PagedResult {
    public final ArrayList items;
    public final boolean exhausted;

    public PagedResult(ArrayList items, boolean exhausted) {
        this.items = items;
        this.exhausted = exhausted;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PagedResult)) return false;
        PagedResult that = (PagedResult)other;
        return items.equals(that.items) && exhausted == that.exhausted;
    }

    @Override
    public final int hashCode() {
        int result = items.hashCode();
        // For example, an empty list (hash 1) with exhausted true gives 31 + 1231 = 1262; with
        // false it gives 31 + 1237 = 1268.
        return result*31 + Boolean.hashCode(exhausted);
    }

    @Override
    public final String toString() {
        return "PagedResult(items=" + items + ", exhausted=" + exhausted + ")";
    }
}
