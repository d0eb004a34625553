/*
 * Builds an annotated copy of the text in which each web-address match becomes a link and the text
 * between matches stays plain. The result is remembered per text, and the open lambda is
 * remembered per context.
 */
package app.browser

import android.util.Patterns
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import app.lambda.DispatchLambda

/** A post's text with its web addresses as links; a link opens through lambda/DispatchLambda case 13. */
@Composable
fun PostText(text: String) {
    val context = LocalContext.current
    val open = remember(context) { DispatchLambda(13, context) }
    val annotated = remember(text) {
        buildAnnotatedString {
            var at = 0
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                append(text.substring(at, matcher.start()))
                val url = matcher.group()
                val target = if (url.contains("://")) url else "https://$url"
                withLink(LinkAnnotation.Url(target) { open(target) }) { append(url) }
                at = matcher.end()
            }
            // Adds the text after the last match; with no match at all, this appends the whole
            // text.
            append(text.substring(at))
        }
    }
    Text(annotated)
}
