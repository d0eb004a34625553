/*
 * Stateless feedback event sent under the key "send_reply". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class ReplySentEvent implements FeedbackEvent {

    public static final ReplySentEvent INSTANCE = new ReplySentEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReplySentEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "send_reply";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return -1813193832;
    }

    @Override
    public final String toString() {
        return "ReplySent";
    }
}
