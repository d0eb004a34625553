/*
 * Base for timeline kinds: each one supplies a key, a display label and whether filters apply.
 */
package app.model;

public abstract class TimelineType {
    public abstract boolean supportsFilters();

    public abstract String getKey();

    public abstract String getLabel();
}
