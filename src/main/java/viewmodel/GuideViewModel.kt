package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ApiClient
import com.talvavia.ninjiaslideshow.models.QAList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The tutorials list: the "qa_list" config of get_config_by_name, loaded once when the screen's
 * view model is made. A failed request leaves qaList unset.
 */
class GuideViewModel : ViewModel() {
    val qaList = MutableLiveData<QAList>()

    private val request: Disposable = ApiClient.api.getQaConfig(mapOf("name" to "qa_list"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ qaList.value = it.data.config }, { })

    override fun onCleared() {
        request.dispose()
    }
}
