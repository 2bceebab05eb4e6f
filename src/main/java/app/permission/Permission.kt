/*
 * Gates saveAndOpenTemplate on the write-external-storage permission, using request code 0.
 * requestStoragePermission either proceeds at once or asks the system. handlePermissionResult
 * handles the result for code 0, proceeding when verifyPermissions accepts the grants and
 * otherwise calling askSavePermission.
 */
package app.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.talvavia.ninjiaslideshow.activity.animeimageresult.AnimeImageResultActivity
import permissions.dispatcher.PermissionUtils

private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AnimeImageResultActivity.handlePermissionResult(
    requestCode: Int,
    grantResults: IntArray,
) {
    if (requestCode != 0) return
    when {
        PermissionUtils.verifyPermissions(*grantResults) -> saveAndOpenTemplate()
        else -> askSavePermission()
    }
}

fun AnimeImageResultActivity.requestStoragePermission() {
    val perms = storagePermissions
    when {
        PermissionUtils.hasSelfPermissions(this, *perms) -> saveAndOpenTemplate()
        else -> ActivityCompat.requestPermissions(this, perms, 0)
    }
}
