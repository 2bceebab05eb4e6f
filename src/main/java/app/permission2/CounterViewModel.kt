/*
 * Holds a single integer counter as LiveData, unset until assigned.
 */
package app.permission2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CounterViewModel : ViewModel() {
    val counter = MutableLiveData<Int>()
}
