/*
 * Stateless feedback event sent under the key "send_repost". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class BoostSentEvent implements FeedbackEvent {

    public static final BoostSentEvent INSTANCE = new BoostSentEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BoostSentEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "send_repost";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 892790737;
    }

    @Override
    public final String toString() {
        return "BoostSent";
    }
}
