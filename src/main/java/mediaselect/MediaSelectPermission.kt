/*
 * Checks and requests storage or media permissions for MediaSelectActivity and routes the results
 * to the activity's callbacks. Each check calls the matching granted callback at once when every
 * permission is already held. Otherwise it requests the permissions with code 1 for storage or 2
 * for media. The activity must forward its permission results to onRequestPermissionsResult for
 * these callbacks to fire.
 */
package mediaselect

import android.Manifest
import androidx.core.app.ActivityCompat
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import permissions.dispatcher.PermissionUtils

/**
 * 存储权限列表
 */
val storagePermissions: Array<out String> = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * 媒体权限列表
 */
val mediaPermissions: Array<out String> = arrayOf(
    Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.READ_MEDIA_IMAGES
)

fun MediaSelectActivity.onMediaPermissionGrantedWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *mediaPermissions)) {
        onMediaPermissionGranted()
    } else {
        // 请求码 2：媒体权限
        ActivityCompat.requestPermissions(this, mediaPermissions, 2)
    }
}

fun MediaSelectActivity.onStoragePermissionGrantedWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *storagePermissions)) {
        onStoragePermissionGranted()
    } else {
        // 请求码 1：存储权限
        ActivityCompat.requestPermissions(this, storagePermissions, 1)
    }
}

fun MediaSelectActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes other than 1 and 2 are ignored.
    when (requestCode) {
        2 -> {
            // A media denial triggers no callback, unlike a storage denial.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onMediaPermissionGranted()
            }
        }
        1 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onStoragePermissionGranted()
            } else {
                // After a denial, no rationale to show is treated as never ask again, and anything
                // else as a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
                    onNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
    }
}
