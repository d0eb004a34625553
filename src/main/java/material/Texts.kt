/*
 * Calls material3's Text(String) from lowered arguments. Colours and text units arrive as packed
 * Longs, fontStyle and textAlign arrive boxed as Any?, and a set bit in the default mask means
 * "use the default". The Long-colour entry point converts the colour and hands off to the Color
 * overload. That overload does all decoding inside callComposable with the caller's composer.
 * changed and changed1 are accepted but not forwarded.
 */
package material

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import runtime.callComposable

/** material3 Text(String) in the called form: colours and units packed, explicit composer, default mask. */
object Texts {
    /**
     * Color(ULong) takes the bits as they are, so a packed colour round-trips without conversion.
     */
    @JvmStatic
    fun Text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
             fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?,
             lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
             onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
             composer: Composer, changed: Int, changed1: Int, default: Int) =
        Text(text, modifier, Color(color.toULong()), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
            textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style,
            composer, changed, changed1, default)

    /** The same, for Kotlin callers that pass a scheme colour. */
    fun Text(text: String, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
             fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?,
             lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
             onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
             composer: Composer, changed: Int, changed1: Int, default: Int) = callComposable(composer) {
        // A clear bit means the caller supplied that argument. Bit 0 is never tested because text
        // is always passed. Example: default = 0x6 sets bits 1 and 2, so modifier becomes Modifier
        // and color becomes Unspecified.
        fun given(bit: Int) = default and (1 shl bit) == 0
        // Overflow codes map 2 to Ellipsis and 3 to Visible; every other value gives Clip.
        // Unsupplied values fall back to softWrap true, maxLines Int.MAX_VALUE, minLines 1 and the
        // local text style. A supplied null modifier or style throws at the !!.
        androidx.compose.material3.Text(
            text,
            if (given(1)) modifier!! else Modifier,
            if (given(2)) color else Color.Unspecified,
            if (given(3)) textUnit(fontSize) else TextUnit.Unspecified,
            if (given(4)) fontStyle as FontStyle? else null,
            if (given(5)) fontWeight else null,
            if (given(6)) fontFamily else null,
            if (given(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
            if (given(8)) textDecoration else null,
            if (given(9)) textAlign as TextAlign? else null,
            if (given(10)) textUnit(lineHeight) else TextUnit.Unspecified,
            if (given(11)) when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip } else TextOverflow.Clip,
            if (given(12)) softWrap else true,
            if (given(13)) maxLines else Int.MAX_VALUE,
            if (given(14)) minLines else 1,
            if (given(15)) onTextLayout else null,
            if (given(16)) style!! else LocalTextStyle.current,
        )
    }
}

/** A TextUnit from its packed form (unit type in the high word, float bits in the low word). */
internal fun textUnit(packed: Long): TextUnit {
    // The low 32 bits are reinterpreted as IEEE float bits, so 0x41800000 becomes 16.0f.
    val value = Float.fromBits(packed.toInt())
    // The unit type sits above bit 32. For example, (1L shl 32) or 0x41800000 gives 16.sp, while
    // type 0 or any type above 2 yields Unspecified.
    return when (packed ushr 32) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}
