/*
 * Stateless feedback event sent under the key "delete". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class DeletedEvent implements FeedbackEvent {

    public static final DeletedEvent INSTANCE = new DeletedEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeletedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "delete";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 154615695;
    }

    @Override
    public final String toString() {
        return "Deleted";
    }
}
