/*
 * Feedback event for a newly received post, reported under the key "home". It holds no fields, so
 * any two instances are equal and share one constant hash.
 */
package app.model;

public final class NewPostReceivedEvent implements FeedbackEvent {

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NewPostReceivedEvent)) return false;
        return true;
    }

    @Override
    public final String getKey() {
        return "home";
    }

    @Override
    public final int hashCode() {
        return 102669280;
    }

    /**
     * The text is fixed, since the event carries no data.
     */
    @Override
    public final String toString() {
        return "NewPostReceived(specId=home, soundKey=home)";
    }
}
