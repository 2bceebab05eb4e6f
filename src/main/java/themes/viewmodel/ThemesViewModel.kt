/*
 * Fetches all theme collections and publishes the response data to allThemes on the main thread.
 * loadThemes subscribes on the io scheduler with an empty query map. Each call adds another
 * subscription, and all of them are disposed when the ViewModel is cleared.
 */
package themes.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiClient
import com.talvavia.ninjiaslideshow.models.AllThemesResponse
import com.talvavia.ninjiaslideshow.models.ApiResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ThemesViewModel : ViewModel() {

    val allThemes = MutableLiveData<AllThemesResponse>()

    private val disposables = CompositeDisposable()


    fun loadThemes() {
        val map = mutableMapOf<String, String>()

        disposables.add(ApiClient.api.getAllCollections(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onThemesLoaded,
                ::onLoadError,
                ::onLoadComplete
            ))

    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }


    private fun onThemesLoaded(response: ApiResponse<AllThemesResponse>) {
        // Setting value must happen on the main thread, which observeOn ensures here.
        allThemes.value = response.data
    }

    private fun onLoadError(e: Throwable) {
    }

    private fun onLoadComplete() {
    }
}
