/*
 * Runs one anime-conversion job at a time as a process-wide singleton. startAnimeTask chains these
 * steps on an io thread: token fetch, image upload, job submit, a 20-second wait, a status poll
 * every 6 seconds and download of the result. Meanwhile a ValueAnimator on the main thread fakes
 * progress up to 95%. Progress, state and errors reach the UI through stateLiveData on a 0–10000
 * scale, and the job record is saved as JSON once a job id arrives and again on completion. On
 * first access, init restores that record and either marks it complete or resumes polling through
 * startPolling. onPreviewRequested consumes a finished record and resets to idle.
 */
package app.anime

import android.animation.ValueAnimator
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.bootstrap.AnalyticsTracker
import app.download.FileDownloader
import com.luck.picture.lib.entity.LocalMedia
import app.home.HomeViewModel
import app.media.FileManager
import app.media.ImageFormat
import app.network.AliyunTokenResponse
import app.network.AliyunUploader
import app.network.ApiClient
import app.prefs.AppPreferences
import app.prefs.animeAITaskRecord
import com.google.gson.Gson
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.CommonApplication
import com.talvavia.ninjiaslideshow.activity.processinganime.ProcessingAnimeActivity
import com.talvavia.ninjiaslideshow.activity.template.TemplateActivity
import com.talvavia.ninjiaslideshow.models.AnimeJobResult
import com.talvavia.ninjiaslideshow.models.AnimeTaskResult
import com.talvavia.ninjiaslideshow.models.ApiResponse
import com.talvavia.ninjiaslideshow.templatemanager.TemplateManager
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

/**
 * 转动漫功能，任务管理类
 */
object AnimeTaskManager {
    // 0 空闲中  1 准备中（加载素材、压缩、上传）  2 动漫生成中  3 视频合成中  4 已完成
    private var state: TaskState = TaskState.IDLE
    /**
     * Carries progress (0–10000, where 10000 is full), the task state and an error message. init
     * sets it synchronously, while the io-thread callbacks use postValue.
     */
    val stateLiveData = MutableLiveData<AnimeAIState>()
    /**
     * Record of the current job. Its id is "0" until the server returns a real job id.
     * saveTaskRecord persists it and clearTaskRecord resets it.
     */
    var taskRecord: AnimeAITaskRecord? = null
        private set

    init {
        val str = AppPreferences.animeAITaskRecord
        taskRecord = Gson().fromJson(str, AnimeAITaskRecord::class.java)
        // A record with an id other than "0" and a template is either finished (result present:
        // COMPLETE at 10000) or still running (no result: polling resumes at 9500). Anything else,
        // including a null record, falls through to idle.
        if (taskRecord?.id != "0" && taskRecord?.animeTaskResult != null && taskRecord?.template != null) {
            // ai 任务已结束
            state = TaskState.COMPLETE
            stateLiveData.value = AnimeAIState(10000, state, "")

        } else if (taskRecord?.id != "0" && taskRecord?.animeTaskResult == null && taskRecord?.template != null) {
            // ai 任务正在运行中
            state = TaskState.PROCESSING_ANIME
            // startPolling reads state when it subscribes, so PROCESSING_ANIME has to be set
            // before this call or no server poll happens.
            startPolling()
            stateLiveData.value = AnimeAIState(9500, state, "")

        } else {
            // 空闲中
            state = TaskState.IDLE
            stateLiveData.value = AnimeAIState(0, state, "")

        }
    }



    /**
     * 公共方法
     */

    fun saveTaskRecord() {
        // Serialises the whole record, including the template and any result, so init can rebuild
        // the task after a restart.
        val json: String = Gson().toJson(taskRecord)
        AppPreferences.animeAITaskRecord = json
    }





    /**
     * 开始 AI 成片（发起 AI 转动漫任务。后续都在polling里完成）
     */
    fun startAiTask(
        context: Context,
        kePaiTemplateModel: TransitionTemplateModel,
        path: String,
        templateWidth: Int,
        templateHeight: Int
    ) {
        // startAnimeTask returns as soon as it subscribes, so the processing screen opens while
        // the pipeline runs in the background.
        startAnimeTask(path, kePaiTemplateModel, templateWidth, templateHeight)
        ProcessingAnimeActivity.start(context)
    }


    /**
     * 执行 AI 转动漫任务，最终结果通过轮询获取
     */
    fun startAnimeTask(userImagePath: String, template: TransitionTemplateModel, templateWidth: Int, templateHeight: Int) {
        // A fresh record replaces any previous one. It is not persisted until onAnimeJobCreated
        // receives a job id, so a restart before that point restores nothing for this job.
        taskRecord = AnimeAITaskRecord("0", template, null, templateWidth, templateHeight, userImagePath)
        state = TaskState.PROCESSING_PREPARING
        stateLiveData.postValue(AnimeAIState(0, state, ""))

        // Mutable holders shared by the stream's lambdas. The animator is created on the main
        // thread and later cancelled and cleared by onTaskCompleted or onTaskFailed.
        val fakePbAnimator = Ref.ObjectRef<ValueAnimator?>()
        val start = System.currentTimeMillis()
        val remoteMaskPath = Ref.ObjectRef<String?>()
        remoteMaskPath.element = ""

        // Each stage runs only after the previous one emits: token, uploaded image URL, job
        // result, 20-second delay, polled result, local download. An error in any stage skips the
        // rest and ends in onTaskFailed, which clears the record.
        ApiClient.api.getToken(mutableMapOf())
            .flatMap { response ->
                // 上传图片
                uploadUserImage(userImagePath, response)
            }
            .flatMap { Observable.just(it) }
            // 提交任务
            .flatMap { submitAnimeJob(remoteMaskPath, template, templateWidth, templateHeight, it) }
            .flatMap{ Observable.just(it)}
            .map { onAnimeJobCreated(fakePbAnimator, it) }
            .flatMap { Observable.just(it).delay(20, TimeUnit.SECONDS) }
            // 轮询结果
            .flatMap { pollJobResult(it) }
            // 动漫后的图片下载到本地，拿到本地地址，用于提供给动画使用
            .flatMap { uploadResultImage(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({ onTaskCompleted(fakePbAnimator, it) },
                { onTaskFailed(fakePbAnimator, it) }
            )
    }

    /**
     * 获取 token 后，上传图片
     */
    private fun uploadUserImage(userImagePath: String, it: ApiResponse<AliyunTokenResponse>): Observable<String> {
        // Only the token from the response data is used. The uploader's Observable emits the
        // remote path, which becomes the image field of the submit request.
        val token = it.data.token
        return AliyunUploader.upload(userImagePath, token)
    }

    /**
     * 动漫任务提交之后，开始进度条增长
     */
    private fun onAnimeJobCreated(
        fakePbAnimator: Ref.ObjectRef<ValueAnimator?>,
        it: AnimeJobResult
    ): AnimeJobResult {
        // 模拟进度条增长
        state = TaskState.PROCESSING_ANIME
        // Storing the real job id and saving it here lets init resume polling if the process
        // restarts while the job is running.
        taskRecord?.id = it.job_id ?: ""
        saveTaskRecord()
        // ValueAnimator needs a Looper thread to run, so its creation and start are posted to the
        // main executor instead of running on the io thread.
        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
            startProgressAnimator(fakePbAnimator, it)
        }
        return it
    }

    private fun startProgressAnimator(
        fakePbAnimator: Ref.ObjectRef<ValueAnimator?>,
        job: AnimeJobResult
    ) {
        fakePbAnimator.element = ValueAnimator().apply {
            setFloatValues(0f, 1f)
            addUpdateListener { onProgressUpdate(it) }
            // The server's wait estimate is in seconds. For example, wait = 30 gives a 30000 ms
            // animation, and a null wait gives 1000 ms.
            duration = (job.wait ?: 1L) * 1000L
            start()
        }
    }

    private fun onProgressUpdate(it: ValueAnimator) {
        val value = it.animatedFraction
        // Scales the animator fraction so fake progress tops out at 95%. Fraction 0.5 gives 0.5 ×
        // 0.95 × 10000 = 4750, and fraction 1 gives 9500; only completion posts 10000.
        stateLiveData.postValue(AnimeAIState((value * 0.95f * 10000).toInt(), state, ""))
    }

    private fun pollJobResult(it: AnimeJobResult): Observable<AnimeTaskResult> {
        val id = it.job_id ?: ""

        // retryWhen resubscribes to checkAnimeJob, so every retry sends a new status request for
        // the same job id.
        return ApiClient.api
            .checkAnimeJob(mapOf("job_id" to id))
            .flatMap { parseTaskResponse(it) }
            .retryWhen { pollJobWithRetry(it) }
    }

    private fun parseTaskResponse(it: ApiResponse<AnimeTaskResult>): Observable<AnimeTaskResult> {
        // Maps the response to one outcome. Status 1 emits the data. Status 0 becomes the
        // "NORESULT" error, which pollJobWithRetry turns into another poll. Any other status,
        // including null, fails with the localised message, and a non-200 code fails with the
        // server message.
        return if (it.code == 200) {
            val status: Int? = it.data.status
            if (status != null && status == 1) {
                // SUCCESS
                Observable.just(it.data)

            } else if ((it.data.status ?: -1) == 0) {
                // RUNNING   会继续轮询，直到有结果
                Observable.error(
                    Exception("NORESULT")
                )

            } else {
                // FAILED、CANCELLED
                Observable.error(
                    Exception(
                        CommonApplication.requireContext().resources.getString(R.string.toast_ai_failed)
                    )
                )
            }
        } else {
            Observable.error(Exception(it.message))
        }
    }

    private fun pollJobWithRetry(it: Observable<Throwable>): Observable<*> {
        // --- 轮询重试逻辑 ---
        val retryCount = AtomicInteger()
        // A "NORESULT" error waits 6 seconds and then resubscribes, so polling has no upper limit
        // while the job runs. Any other error is rethrown inside takeWhile, which ends the retry
        // stream with an error of the same message and leads to onTaskFailed.
        return it
            .takeWhile {
                if (it.message != "NORESULT") {
                    throw Exception(it.message)
                }
                it.message == "NORESULT"
            }
            .flatMap { Observable.timer(6, TimeUnit.SECONDS) }
            .doOnComplete {
            }
    }

    // 下载动漫后的图片，返回本地路径和任务结果
    private fun uploadResultImage(it: AnimeTaskResult): Observable<Pair<String, AnimeTaskResult>> {
        // The timestamped name gives each download its own temp file.
        val downloadPath = FileManager.getTempFilePath("${System.currentTimeMillis()}.png")
        // Only the first image in the result is downloaded. The emitted pair carries the local
        // path together with the result for onTaskCompleted.
        return FileDownloader().download(it.image_list?.getOrNull(0) ?: "", File(downloadPath)).map { path -> Pair(path, it) }
    }


    /**
     * Runs on the io thread. Only the animator cleanup is posted to the main thread, which is why
     * the state update below uses postValue.
     */
    private fun onTaskCompleted(fakePbAnimator: Ref.ObjectRef<ValueAnimator?>, pair: Pair<String, AnimeTaskResult>) {
        // 成功回调
        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
            fakePbAnimator.element?.cancel()
            fakePbAnimator.element = null
        }

        // Without a template, the result is not stored and state is left unchanged.
        if (taskRecord?.template != null) {
            // 有模板，保存任务信息
            taskRecord?.apply {
                animeTaskResult = pair.second
                // originImage is copied from the record's own field, so the stored result holds
                // both the before and after images for the preview.
                animeTaskResult?.originImage = originImage
                animeTaskResult?.downloadImagePath = pair.first
            }
            saveTaskRecord()
            state = TaskState.COMPLETE
            stateLiveData.postValue(AnimeAIState(10000, state, ""))
        }
    }

    // 任务失败
    private fun onTaskFailed(fakePbAnimator: Ref.ObjectRef<ValueAnimator?>, it: Throwable) {
        // Clears the record and posts IDLE with the error text, so the UI can show the message
        // while returning to its idle view.
        ContextCompat.getMainExecutor(CommonApplication.requireContext()).execute {
            fakePbAnimator.element?.cancel()
            fakePbAnimator.element = null
        }
        clearTaskRecord()

        stateLiveData.postValue(AnimeAIState(10000, TaskState.IDLE, it.localizedMessage ?: ""))
    }

    /**
     * Submits the uploaded image URL (the upstream value) with the template ids and the target
     * size. sub_type is always 2.
     */
    private fun submitAnimeJob(
        remoteMaskPath: Ref.ObjectRef<String?>,
        template: TransitionTemplateModel,
        templateWidth: Int,
        templateHeight: Int,
        it: String
    ): Observable<AnimeJobResult> {
        val mask = remoteMaskPath.element
        return ApiClient.api
            .submitAnimeJob(
                mapOf(
                    "image" to it,
                    "mask_image" to (mask ?: ""),
                    "keyword_id" to (template.keyword_id ?: ""),
                    "sub_type" to 2,
                    "width" to templateWidth,
                    "height" to templateHeight,
                    "template_id" to template.id,
                )
            )
            .flatMap { checkSubmitResponse(it) }
    }

    /**
     * A non-200 code throws inside flatMap, which RxJava delivers as an error that ends the
     * pipeline in onTaskFailed.
     */
    private fun checkSubmitResponse(it: ApiResponse<AnimeJobResult>): Observable<AnimeJobResult> {
        if (it.code == 200) {
            return Observable.just(it.data)

        } else {
            ApiClient.api
                .checkAnimeJob(mapOf("job_id" to "donothing"))
                .subscribeOn(Schedulers.io())
                .subscribe({ _: ApiResponse<AnimeTaskResult> ->

                }, { _: Throwable ->

                }) {

                }
            throw Exception(it.message)
        }
    }




    /*******************************************************************************
     * 转动漫轮询任务结果
     ******************************************************************************/


    fun startPolling() {
        // A one-shot stream whose work depends on state at subscription time. PROCESSING_ANIME
        // polls the server, and any other state emits the stored result.
        Observable.just("")
            .flatMap { queryTaskResult(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                onResultReady(it)
            }, {
                onResultFailed(it)
            }, {

            })
    }

    private fun queryTaskResult(it: String): Observable<out AnimeTaskResult?> {
        // This resume path retries on IOException as well as "NORESULT", so network drops do not
        // end it. It also writes the downloaded path into the result before emitting it.
        return if (state == TaskState.PROCESSING_ANIME) {
            // 轮询任务结果
            ApiClient.api
                .checkAnimeJob(mapOf("job_id" to (taskRecord?.id ?: 0)))
                .flatMap { parseQueryResponse(it) }
                .retryWhen { queryWithRetry(it) }
                .flatMap { uploadResultImage(it) }
                .map { pair -> pair.second.apply { downloadImagePath = pair.first } }

        } else {
            // Emits the result already held in the record, without any network call.
            Observable.just(taskRecord?.animeTaskResult)
        }
    }

    private fun parseQueryResponse(it: ApiResponse<AnimeTaskResult>): Observable<AnimeTaskResult> {
        // Same status mapping as parseTaskResponse: 1 emits the data, 0 becomes "NORESULT" for
        // another poll, and any other status or non-200 code fails.
        return if (it.code == 200) {
            val status: Int? = it.data.status
            if (status != null && status == 1) {
                // SUCCESS
                Observable.just(it.data)

            } else if ((it.data.status ?: -1) == 0) {
                // RUNNING   会继续轮询，直到有结果
                Observable.error(
                    Exception("NORESULT")
                )

            } else {
                // FAILED、CANCELLED
                Observable.error(
                    Exception(
                        CommonApplication.requireContext().resources.getString(R.string.toast_ai_failed)
                    )
                )
            }
        } else {
            Observable.error(Exception(it.message))
        }
    }

    private fun queryWithRetry(
        it: Observable<Throwable>
    ): Observable<*> {
        // --- 轮询重试逻辑 ---
        val retryCount = AtomicInteger()
        // Each accepted error waits 6 seconds before the next poll. A rethrown error ends the
        // stream in onResultFailed.
        return it
            .takeWhile {
                // Like pollJobWithRetry, "NORESULT" continues; network I/O errors also continue,
                // and any other message is rethrown.
                if (it.message != "NORESULT" && it !is IOException) {
                    throw Exception(it.message)
                }
                it.message == "NORESULT" || it is IOException
            }
            .flatMap { Observable.timer(6, TimeUnit.SECONDS) }
            .doOnComplete {

            }
    }



    /**
     * Stores the result with originImage copied from the record, saves it and posts COMPLETE at
     * 10000. This path has no animator to cancel.
     */
    private fun onResultReady(it: AnimeTaskResult?) {
        if (taskRecord?.template != null) {
            // 有模板，保存任务信息
            taskRecord?.apply {
                animeTaskResult = it!!
                animeTaskResult?.originImage = originImage
            }
            saveTaskRecord()
            state = TaskState.COMPLETE
            stateLiveData.postValue(AnimeAIState(10000, state, ""))
        }
    }

    /**
     * Same reset as onTaskFailed: the record is cleared and IDLE is posted with the error text.
     */
    private fun onResultFailed(it: Throwable) {
        clearTaskRecord()
        stateLiveData.postValue(AnimeAIState(10000, TaskState.IDLE, it.localizedMessage ?: ""))
    }






    /*******************************************************************************
     * 点击 AI Preview 请求
     *******************************************************************************/

    fun onPreviewRequested(context: Context, callback: (() -> Unit)? = null, mainViewModel: HomeViewModel) {
        when (state) {
            // Idle: runs the callback, publishes idle at progress 0 and clears any leftover
            // record.
            TaskState.IDLE -> {
                callback?.invoke()
                stateLiveData.value = AnimeAIState(0, TaskState.IDLE, "")
                clearTaskRecord()
            }

            // Any running state only reopens the processing screen, and the job keeps running.
            TaskState.PROCESSING_PREPARING,
            TaskState.PROCESSING_ANIME,
            TaskState.PROCESSING_TEMPLATE -> {
                // - 任务正在转动漫中（1、2）
                // - 任务已转视频中（3）
                ProcessingAnimeActivity.start(context)
            }

            TaskState.COMPLETE -> {
                // - 任务已完成（4）。
                if (taskRecord?.animeTaskResult == null) {
                    // 任务已完成，但没有动漫结果，重置为空闲
                    stateLiveData.value = AnimeAIState(0, TaskState.IDLE, "")
                    clearTaskRecord()
                    return
                }
                val animeAiCache = taskRecord ?: return
                val animeResult = animeAiCache.animeTaskResult ?: return

                // 跳转到视频预览界面
                // 成片
                val animeMedia = LocalMedia().apply {
                    // Fixed ids tell the result and original media apart. The size comes from the
                    // record and falls back to 100 × 100.
                    id = 100001L
                    width = taskRecord?.width ?: 100
                    height = taskRecord?.height ?: 100
                    realPath = animeResult.downloadImagePath
                    path = animeResult.downloadImagePath
                    mimeType = ImageFormat.PNG.key
                }
                // 动漫前的图片
                val originMedia = LocalMedia().apply {
                    id = 100002L
                    width = taskRecord?.width ?: 100
                    height = taskRecord?.height ?: 100
                    realPath = animeResult.originImage
                    path = animeResult.originImage
                    mimeType = ImageFormat.PNG.key
                }

                // 埋点：任务完成
                // 现网模板（转视频使用的那个模板）
                val templateDataResponse = mainViewModel.templateData.value
                // Flattens every AI category's template list and picks the one whose id equals the
                // record template's id. It is used for the analytics event and for the filter
                // settings below, and no match means no event.
                val aiCate = templateDataResponse?.cate_list?.ai_cate
                var transitionTemplateModel: TransitionTemplateModel? = null
                if (templateDataResponse != null && aiCate != null) {
                    val list = ArrayList<TransitionTemplateModel>()
                    for (cate in aiCate) {
                        list.addAll(cate.template_list ?: ArrayList())
                    }
                    transitionTemplateModel = list.firstOrNull { it.id == taskRecord!!.template!!.id }
                }
                if (transitionTemplateModel != null) {
                    AnalyticsTracker.trackAiMakeVideo(transitionTemplateModel.pname_chs ?: "")
                }
                // 转视频使用的模板
                val effectCate = templateDataResponse?.cate_list?.effect_cate
                var effectTemplateModel: TransitionTemplateModel? = null
                if (templateDataResponse != null && effectCate != null) {
                    val list = ArrayList<TransitionTemplateModel>()
                    for (cate in effectCate) {
                        list.addAll(cate.template_list ?: ArrayList())
                    }
                    // The effect template is matched by the record template's template_id, not its
                    // id, across all effect categories.
                    effectTemplateModel = list.firstOrNull { it.id == taskRecord!!.template!!.template_id }
                }

                val defaultModel = TemplateManager.getDefaultTemplateModel(context.assets)
                // A JSON round trip builds a new object, so setting the filters below does not
                // change the template held in the view model. With no match, the default template
                // from assets is used.
                val clone = effectTemplateModel?.let {
                    Gson().fromJson(
                        Gson().toJson(it),
                        TransitionTemplateModel::class.java
                    )
                } ?: defaultModel
                // Filter settings come from the AI template and become null when it was not found.
                clone.sub_filter = transitionTemplateModel?.sub_filter
                clone.filter_strength = transitionTemplateModel?.filter_strength

                TemplateActivity.launch(
                    context,
                    clone, animeMedia, 0, originMedia,
                    isAIMake = true
                )

                // After launching, the callback runs and the task resets to idle, so each finished
                // result opens the preview only once.
                callback?.invoke()

                stateLiveData.value = AnimeAIState(0, TaskState.IDLE, "")
                clearTaskRecord()
            }
        }
    }

    fun getState(): TaskState {
        return state
    }

    /**
     * Resets state in memory and overwrites the stored JSON with an empty object.
     */
    fun clearTaskRecord() {
        state = TaskState.IDLE
        taskRecord = null
        AppPreferences.animeAITaskRecord = "{}"
    }


}
