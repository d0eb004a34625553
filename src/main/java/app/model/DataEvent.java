package app.model;

/**
 * Each shown implementation returns one fixed key string per type.
 */
public interface DataEvent {
    String getKey();
}
