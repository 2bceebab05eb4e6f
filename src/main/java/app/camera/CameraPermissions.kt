package app.camera

import android.Manifest
import androidx.core.app.ActivityCompat
import com.talvavia.ninjiaslideshow.activity.snapselfie.SnapSelfieActivity
import yn.a_2

private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

fun SnapSelfieActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request code 5 must match the code passed to requestPermissions below. Results with any
    // other code are ignored.
    if (requestCode == 5) {
        if (a_2.e(*grantResults)) {
            resumeRecording()
        } else if (a_2.d(this, *cameraPermissions)) {
            showPermissionRationale()
        } else {
            showPermissionDialog()
        }
    }
}

/**
 * When a_2.b passes, recording resumes at once. Otherwise the system is asked, and the answer
 * arrives in onRequestPermissionsResult.
 */
fun SnapSelfieActivity.requestCameraPermission() {
    if (a_2.b(this, *cameraPermissions)) {
        resumeRecording()
    } else {
        ActivityCompat.requestPermissions(this, cameraPermissions, 5)
    }
}
