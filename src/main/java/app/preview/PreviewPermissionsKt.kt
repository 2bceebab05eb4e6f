package app.preview

import android.Manifest
import com.talvavia.ninjiaslideshow.activity.previewvideoresult.PreviewVideoResultActivity
import permissions.dispatcher.PermissionUtils

//MARK  存储权限
private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * Handles permission results for the video preview screen: for request code 4, it saves to the
 * gallery only when every requested permission was granted.
 */
internal fun PreviewVideoResultActivity.onRequestPermissionsResult(
  requestCode: Int, grantResults: IntArray
) {
  // Results for any other request code are ignored.
  when (requestCode) {
    4 ->
      if (PermissionUtils.verifyPermissions(*grantResults))
        saveToGallery()
  }
}
