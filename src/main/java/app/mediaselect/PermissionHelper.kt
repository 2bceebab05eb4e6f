/*
 * Extension functions on TemplateMediaSelectActivity check and request two runtime permission sets
 * and route each outcome to the activity's callbacks. A request function calls its granted
 * callback at once when every permission in its set is already held. Otherwise it asks the system
 * with request code 6 for storage or 7 for media. handlePermissionResult must receive the
 * activity's permission result and matches those same codes.
 */
package app.mediaselect

import android.Manifest
import androidx.core.app.ActivityCompat
import com.talvavia.ninjiaslideshow.activity.templatemediaselect.TemplateMediaSelectActivity
import permissions.dispatcher.PermissionUtils

/**
 * Runtime-permission logic for [TemplateMediaSelectActivity].
 */

// Permission sets requested at runtime.
private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)
private val MEDIA_PERMISSIONS = arrayOf(
    Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.READ_MEDIA_IMAGES
)

fun TemplateMediaSelectActivity.requestMediaPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *MEDIA_PERMISSIONS)) {
        onMediaPermissionGranted()
    } else {
        ActivityCompat.requestPermissions(
            this,
            MEDIA_PERMISSIONS,
            7
        )
    }
}

fun TemplateMediaSelectActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        onStoragePermissionGranted()
    } else {
        ActivityCompat.requestPermissions(
            this,
            STORAGE_PERMISSIONS,
            6
        )
    }
}

fun TemplateMediaSelectActivity.handlePermissionResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        6 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onStoragePermissionGranted()
            } else {
                // A denial with no rationale to show goes to onStoragePermissionNeverAskAgain; one
                // that still wants a rationale goes to onStoragePermissionDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    onStoragePermissionNeverAskAgain()
                } else {
                    onStoragePermissionDenied()
                }
            }
        }
        // Media denial has no branch: nothing runs unless verifyPermissions accepts every grant
        // result.
        7 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onMediaPermissionGranted()
            }
        }
    }
}
