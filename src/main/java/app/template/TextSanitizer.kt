package app.template

/**
 * Strips emoji (both Unicode and shortcodes) from text and trims the result.
 */
object TextSanitizer {

    private val SHORTCODE_PATTERN = Regex(":[a-zA-Z0-9_+\\-]+:")
    private val EMOJI_PATTERN = Regex(
        "[\\u2600-\\u27BF]|[\\uFE00-\\uFE0F]|\\u200D|[\\x{1F000}-\\x{1FBFF}]"
    )

    fun demojify(input: String): String {
        if (input.isEmpty()) return input
        // Shortcodes such as ":smile:" are removed before the Unicode ranges are stripped.
        var result = SHORTCODE_PATTERN.replace(input, "")
        result = EMOJI_PATTERN.replace(result, "")
        // Trimming drops spaces left behind where emoji stood at either end.
        return result.trim()
    }
}
