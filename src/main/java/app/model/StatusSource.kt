/*
 * Pairs a status's raw text with its spoiler text; neither may be null.
 */
package app.model

data class StatusSource(
    val text: String,
    val spoilerText: String,
)
