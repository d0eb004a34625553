package app.model

/**
 * Not a singleton, but every instance equals every other and all return the key "home".
 */
class NewPostReceivedEvent : DataEvent {
    override val key: String get() = "home"

    override fun equals(other: Any?): Boolean = other is NewPostReceivedEvent

    override fun hashCode(): Int = 102669280

    override fun toString(): String = "NewPostReceived(specId=home, soundKey=home)"
}
