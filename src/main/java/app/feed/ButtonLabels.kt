/*
 * Gives each of seven shared label objects one fixed button caption, drawn with Texts.Text inside
 * a row; invoke picks the caption by the ordinal set in the companion. CANCEL, CANCEL_SECOND and
 * CANCEL_THIRD all draw "Cancel" but are separate instances. Any ordinal outside 0 to 5, not only
 * LOG_OUT's 6, falls to the "Log out" branch.
 */
package app.feed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import material.Texts

/**
 * The class does not override equals, so two labels with the same caption, such as CANCEL and
 * CANCEL_SECOND, are still different objects; ordinal alone decides what invoke draws.
 */
class ButtonLabels(val ordinal: Int) : (RowScope, Composer, Int) -> Unit {

    companion object {
        @JvmField
        val ADD = ButtonLabels(0)

        @JvmField
        val CANCEL = ButtonLabels(1)

        @JvmField
        val APPLY = ButtonLabels(2)

        @JvmField
        val CLEAR = ButtonLabels(3)

        /**
         * Draws the same "Cancel" text as CANCEL; only the ordinal 4 tells it apart.
         */
        @JvmField
        val CANCEL_SECOND = ButtonLabels(4)

        @JvmField
        val CANCEL_THIRD = ButtonLabels(5)

        @JvmField
        val LOG_OUT = ButtonLabels(6)
    }

    /**
     * Each branch runs the same skip test. Masking changed with 0x11 keeps bits 0 and 4, and the
     * Text call is skipped only when the result is exactly 16 and the composer is skipping. For
     * example, changed = 16 gives 16 and may skip, while changed = 17 gives 17 and always draws
     * the caption.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (ordinal) {
            0 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Add", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                }
            }
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Apply", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                }
            }
            3 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Clear", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                }
            }
            4 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                }
            }
            5 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                }
            }
            else -> {
                // Reached for LOG_OUT and for any other ordinal not matched above, such as 7 or
                // -1, so an unknown ordinal still shows "Log out".
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Texts.Text("Log out", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                }
            }
        }
    }
}
