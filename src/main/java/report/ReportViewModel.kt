/*
 * Sends a user report to the server through ApiClient.api.addReview. The request runs on an IO
 * thread and is observed on the main thread, the result is ignored and errors are only printed.
 */
package report

import androidx.lifecycle.ViewModel
import app.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class ReportViewModel() : ViewModel() {


    fun submitReport( id: String, type: String, reason: String, contact: String){
        val map: Map<String, Any> = mapOf("pid" to id,
                                                                "types" to type,
                                                                "reason" to reason,
                                                                "contact" to contact)
        val reportRequest = ReportRequest(id, type, reason, contact);
        // Each value is URL-encoded as UTF-8 before sending, e.g. a space becomes "+".
        ApiClient.api.addReview(map.mapValues { URLEncoder.encode(it.value.toString(), "UTF-8") }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { it.printStackTrace() });
    }
}
