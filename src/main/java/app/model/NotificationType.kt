package app.model

/** The kinds of notification the app tells apart; anything else is OTHER. */
enum class NotificationType { FAVOURITE, REBLOG, FOLLOW, REPLY, MENTION, QUOTE, OTHER }
