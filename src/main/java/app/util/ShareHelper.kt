/*
 * Opens the system share chooser for one file URI and grants the receiving app read and write
 * access to it.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareHelper {

    fun shareFile(context: Context?, fileUri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Falls back to text/plain when the context is null or the resolver returns no MIME
            // type.
            type = context?.contentResolver?.getType(fileUri) ?: "text/plain"
        }

        // With a null context nothing is launched.
        context?.let {
            val chooser = Intent.createChooser(shareIntent, "share")
            // A failed launch is only logged inside startActivitySafely; its result is ignored
            // here.
            ActivityLauncher.startActivitySafely(it, chooser)
        }
    }
}
