package portray

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.network.AliyunUploader
import app.network.ApiClient
import backend.BackendServer
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.models.ProfileModel
import org.robolectric.RuntimeEnvironment
import start.AppStart
import java.io.File

/** What the portrait tests share: selfies, a profile made of them at the backend, waiting for async work. */
object Portraits {
    /** A photo on a blue wall; with a face, a skin-coloured oval 240 px wide in its middle. */
    fun photo(name: String, face: Boolean = true): File {
        val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 80, 160)) }
        if (face) Canvas(bitmap).drawOval(120f, 160f, 360f, 460f, Paint().apply { color = Color.rgb(224, 172, 140) })
        val file = File(File(RuntimeEnvironment.getApplication().filesDir, "selfies").apply { mkdirs() }, "$name.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** A profile the user made earlier (as the media picker does): the photos uploaded, then submitted. */
    fun profile(vararg photos: File): ProfileModel {
        val urls = photos.map {
            AliyunUploader.upload(it.path, ApiClient.api.getToken(LinkedHashMap()).blockingFirst().data.token).blockingFirst()
        }
        return profile(urls)
    }

    fun profile(urls: List<String>): ProfileModel =
        ApiClient.api.submitPortray(mapOf("image_list" to Gson().toJson(urls), "gender" to 1)).blockingFirst().data

    /** A pack of a single-person style ordered for the profile (as the pack purchase does), and its order paid. */
    fun paidJob(server: BackendServer, profile: ProfileModel) {
        val job = ApiClient.api.addPortrayJob(mapOf("style_id" to 1, "portray_id" to profile.id)).blockingFirst().data.job_id
        server.state.markOrderPaid(ApiClient.api.createOrder(mapOf("job_id" to job, "goods_id" to 1000)).blockingFirst().data.order_id)
    }
}
