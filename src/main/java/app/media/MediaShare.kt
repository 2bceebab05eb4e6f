package app.media

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.blankj.utilcode.util.UriUtils
import java.io.File

object MediaShare {
    /**
     * Shares a finished video or picture with the app `pkg`, or through the system chooser when pkg is
     * "more" or that app is not installed.
     */
    fun shareMedia(activity: Activity, title: String, file: File, pkg: String, text: String, isImage: Boolean) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = if (isImage) "image/*" else "video/*"
            putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (pkg != "more") {
            try {
                activity.startActivity(Intent(intent).setPackage(pkg))
                return
            } catch (e: ActivityNotFoundException) {
            }
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
