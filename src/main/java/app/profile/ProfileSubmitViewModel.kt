/*
 * Sends the profile's id to deletePortray and, when a result arrives, sets success to true for
 * observers.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiClient
import com.talvavia.ninjiaslideshow.models.ProfileModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfileSubmitViewModel : ViewModel() {
    val success = MutableLiveData<Boolean>()

    fun submitProfile(profileModel: ProfileModel) {
        // The request runs on the io scheduler and results come back on the main thread, where
        // LiveData.value may be set.
        ApiClient.api.deletePortray(
            mapOf(
                "id" to profileModel.id
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a result sets success, so a failure leaves it unchanged and false is never
                // posted.
                success.value = true
            }, {
                // Failures are ignored
            }, {

            })
    }
}
