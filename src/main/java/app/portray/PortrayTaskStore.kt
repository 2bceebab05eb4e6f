/*
 * Keeps a shared, observable copy of the portray job list from the API, fetched once on demand or
 * every 30 seconds while polling runs. Each response is sorted newest first by add_time and posted
 * to taskListLive. singleTaskLive gets the first job whose id is not in the read-id JSON stored in
 * AppPreferences. Polling also asks the server to check every job with status 2. Errors are
 * dropped in both paths, so both LiveData fields keep their last values.
 */
package app.portray

import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.readedJobIds
import io.reactivex.disposables.Disposable
import util.disposeIfNeeded
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.models.PortrayResultTaskModel
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PortrayTaskStore {
    val PAGE_SIZE = 20
    val taskListLive = MutableLiveData<List<PortrayResultTaskModel>>()
    val singleTaskLive = MutableLiveData<PortrayResultTaskModel>()

    private var pollJob: Disposable? = null
    var pollCount = 0

    fun fetchTasks(showNext: Boolean = false){
        ApiClient.api.getPortrayJobList(mutableMapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val list = response.data.list
                    if(list!= null) {
                        if(list.size>1){
                            // Arguments are swapped so larger add_time values come first, e.g.
                            // 100, 300, 200 becomes 300, 200, 100.
                            list.sortWith { o1, o2 -> compareValues(o2.add_time, o1.add_time) }
                        }
                        taskListLive.value = list
                        if (showNext) {
                            // Overwrites the stored read list rather than adding to it, saving the
                            // ids of jobs with status 3 or 4 as a JSON string array.
                            AppPreferences.readedJobIds = Gson().toJson(list.filter { it.status == 3L || it.status == 4L }.mapTo(ArrayList()){it.job_id})
                        }

                        // readIds can be null, and then contains yields null, so the != true test
                        // below treats every job as unread.
                        val readIds = Gson().fromJson(AppPreferences.readedJobIds, Array<String?>::class.java)
                        // A job with a null id is looked up as an empty string.
                        val notRead = list.filter { readIds?.contains(it.job_id?:"") != true }
                        // Set to null once every job has been read, so observers can hide the
                        // single-task view.
                        singleTaskLive.value = if(notRead.isNotEmpty()) notRead.getOrNull(0) else null
                    }
                },
                { /* silently ignore */ },
                { }
            )
    }

    /**
     * True when the last published list holds a job with status 4 or 2, and false when no list has
     * been published yet.
     */
    fun hasPendingTasks(): Boolean {
        val tasks = PortrayTaskStore.taskListLive.value
            ?.filter { t -> t.status == 4L || t.status == 2L }
        return !tasks.isNullOrEmpty()
    }

    fun startPolling() {
        // Disposes any earlier timer so that only one polling loop runs.
        pollJob?.disposeIfNeeded()

        // The first tick comes 30 seconds after the call, not at once.
        pollJob = Observable.interval(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap {
                ApiClient.api.getPortrayJobList(mutableMapOf())
                    .onErrorResumeNext(Observable.empty())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val list = response.data.list
                    if(list!= null) {
                        if(list.size>1){
                            list.sortWith { o1, o2 -> compareValues(o2.add_time, o1.add_time) }
                        }
                        taskListLive.value = list
                        val readIds = Gson().fromJson(AppPreferences.readedJobIds, Array<String?>::class.java)
                        val notRead = list.filter { readIds?.contains(it.job_id?:"") != true }
                        singleTaskLive.value = if(notRead.isNotEmpty()) notRead.getOrNull(0) else null
                    }

                    val completedTasks = response.data.list?.filter {
                        it.status == 2L
                    }

                    // poll task detail
                    if (completedTasks != null) {
                        for (e in completedTasks) {
                            // Fire-and-forget: results and errors are ignored, and a null job_id
                            // is sent as an empty string.
                            ApiClient.api.checkPortrayJob(mapOf("job_id" to (e.job_id ?: "")))
                                .subscribeOn(Schedulers.io())
                                .subscribe({ }, { })
                        }
                    }

                },
                { /* silently ignore poll errors */ },
                {  }
            )
    }
}
