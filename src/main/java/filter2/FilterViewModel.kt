/*
 * Holds the current FilterModel in a LiveData that screens sharing this ViewModel can observe and
 * update.
 */
package filter2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvavia.ninjiaslideshow.models.FilterModel

class FilterViewModel : ViewModel() {
    val filterLiveData : MutableLiveData<FilterModel> = MutableLiveData()

}
