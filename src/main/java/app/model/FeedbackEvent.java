package app.model;

/**
 * An event the app gives feedback for; its key names the sound that is played.
 */
public interface FeedbackEvent {
    String getKey();
}
