package app.model

/**
 * The kinds of notification the app tells apart; anything else is OTHER. Declared in the order of the
 * notification template's `$type$` words (app.ui.settings.DispatchLambda case 2), which reads them by ordinal.
 */
enum class NotificationType { MENTION, REPLY, QUOTE, REBLOG, FAVOURITE, FOLLOW, FOLLOW_REQUEST, POLL, UPDATE, STATUS, OTHER }
