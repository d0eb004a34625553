package app.coroutine;

/**
 * Represents a value with lazy initialization.
 */
public interface Lazy {

    /**
     * Returns `true` if a value for this [Lazy] instance has been already initialized, and `false`
     * otherwise.
     */
    boolean isInitialized();

    /**
     * Gets the lazily initialized value of the current [Lazy] instance.
     */
    Object getValue();

}
