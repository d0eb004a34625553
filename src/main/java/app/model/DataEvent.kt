package app.model

/**
 * An event the feedback notifier announces, plays and vibrates for. Each type returns one fixed
 * key string, which names its sound.
 */
sealed interface DataEvent {
    val key: String
}
