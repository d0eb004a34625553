/*
 * Stateless feedback event sent under the key "send_post". Every instance equals every other, so
 * INSTANCE serves as the shared value.
 */
package app.model;

public final class PostSentEvent implements FeedbackEvent {

    public static final PostSentEvent INSTANCE = new PostSentEvent();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PostSentEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "send_post";
    }

    /**
     * Constant hash, consistent with an equals that treats all instances as one.
     */
    @Override
    public final int hashCode() {
        return 435383202;
    }

    @Override
    public final String toString() {
        return "PostSent";
    }
}
