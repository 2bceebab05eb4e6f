/*
 * Asks for storage write access before saving a photo from the portrait result screen, then sends
 * the grant result either to saving or to an error.
 */
package app.permission2

import android.Manifest
import androidx.core.app.ActivityCompat
import com.talvavia.ninjiaslideshow.activity.portrayresult.PortrayTaskResultActivity
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CODE = 3

val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun PortrayTaskResultActivity.requestStoragePermission() {
    if (PermissionUtils.hasSelfPermissions(this, *storagePermissions)) {
        savePhoto()
    } else {
        ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_CODE)
    }
}

/**
 * Results with any other request code are ignored, so every permission result can be forwarded
 * here. A denial shows the save error.
 */
fun PortrayTaskResultActivity.onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_CODE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            savePhoto()
        } else {
            showSaveError()
        }
    }
}
