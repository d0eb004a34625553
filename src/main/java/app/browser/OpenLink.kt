package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link from a post in the browser (or the app that handles it). */
fun openLink(context: Context, uri: Uri) {
    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
