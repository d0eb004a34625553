package core

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.DocumentsContract
import android.widget.Toast
import java.io.File

/** Opens folders of the app's storage in the system's file browser. */
object FolderOpener {
    /**
     * Shows [folder] in the documents UI; where nothing can open it, its path is shown instead so
     * the user can find it.
     */
    fun openFolder(context: Context, folder: File) {
        folder.mkdirs()
        val relative = folder.absolutePath.removePrefix(Environment.getExternalStorageDirectory().absolutePath).trimStart('/')
        val uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:$relative")
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, DocumentsContract.Document.MIME_TYPE_DIR)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (runCatching { context.startActivity(intent) }.isFailure) {
            Toast.makeText(context, folder.absolutePath, Toast.LENGTH_LONG).show()
        }
    }
}
