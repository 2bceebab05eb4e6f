/*
 * Extension functions that gate selfie recording on the camera permission with request code 5.
 * requestCameraPermission resumes at once when access is already held and otherwise asks the
 * system. onRequestPermissionsResult then resumes, shows a rationale or shows a dialog.
 */
package app.camera

import android.Manifest
import androidx.core.app.ActivityCompat
import com.talvavia.ninjiaslideshow.activity.snapselfie.SnapSelfieActivity
import permissions.dispatcher.PermissionUtils

private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

fun SnapSelfieActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Only code 5 is handled, matching requestPermissions below; any other code is ignored here.
    if (requestCode == 5) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            resumeRecording()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions)) {
            showPermissionRationale()
        } else {
            showPermissionDialog()
        }
    }
}

/**
 * When PermissionUtils.b passes, recording resumes at once. Otherwise the system is asked, and the answer
 * arrives in onRequestPermissionsResult.
 */
fun SnapSelfieActivity.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *cameraPermissions)) {
        resumeRecording()
    } else {
        ActivityCompat.requestPermissions(this, cameraPermissions, 5)
    }
}
