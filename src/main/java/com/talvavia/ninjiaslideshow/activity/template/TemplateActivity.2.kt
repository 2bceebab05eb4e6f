package com.talvavia.ninjiaslideshow.activity.template

import android.graphics.Rect
import android.net.Uri
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.export.ExportVideoActivity
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.models.MusicType
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.RenderType
import com.talvavia.ninjiaslideshow.models.TemplateCategory
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import app.binding.TemplateBinding
import kotlin.jvm.internal.Ref
import app.media.FileManager
import app.media.VideoInfoReader
import util.getfit_center
import util.setViewWidth
import util.toast
import viewmodel.MainViewModel
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TemplateActivity : BaseActivity<TemplateBinding>() {

    lateinit var mainViewModel: MainViewModel
    var isEffect = false

    companion object {

        /**
         * Tag is the story of the first effect-origin video render info in effect mode, else of
         * the first non-text one; empty string when none matches.
         */
        fun startExport(fragment: TemplateActivity, displaySceneJson: String, result: String?) {
            var tag = ""
            val lib: Int
            if (fragment.isEffect) {
                tag = fragment.templateViewModel?.renderInfos?.value?.find { RenderType.VIDEO.isEffectOrigin(it.type) }?.story ?: ""
                // Effect and template modes look the current template up in separate category
                // lists; lib stays 0 when the list is absent.
                lib = fragment.mainViewModel.templateData.value?.cate_list?.effect_cate?.let {
                    findCategoryId(fragment, it)
                } ?: 0

            } else {
                tag = fragment.templateViewModel?.renderInfos?.value?.find { it.type != RenderType.TEXT.value }?.story ?: ""
                lib = fragment.mainViewModel.templateData.value?.cate_list?.template_cate?.let {
                    findCategoryId(fragment, it)
                } ?: 0
            }
            // A non-null result is passed twice: as a true flag and as the string itself, which
            // becomes empty when null.
            ExportVideoActivity.launch(
                fragment,
                fragment.templateViewModel.canvasRatio.value!!,
                2,
                displaySceneJson,
                fragment.currentTemp,
                tag,
                fragment.isEffect,
                lib,
                result != null,
                result ?: ""
            )
        }

        /**
         * Id of the first category whose template_list holds the current template's id; 0 when no
         * category does or the lists are null.
         */
        private fun findCategoryId(
            fragment: TemplateActivity,
            list: List<TemplateCategory>
        ) = list.find { category ->
            category.template_list?.any { it.id == fragment.currentTemplate?.id } == true
        }?.id ?: 0

        fun prepareRemoteMusic(
            model: RemoteMusicModel, file: RemoteMusicModel,
            path: Ref.ObjectRef<String>, emitter: ObservableEmitter<String>
        ) {
            // A null type also counts as not FROM_LIB, so the local copy branch runs.
            val type = model.type?.equals(MusicType.FROM_LIB.ordinal)
            if (type != true) {
                FileUtils.copyFile(model.remoteMusicInfoPath, path.element) { true }

            } else {
                val uri = Uri.parse(file.music_url)
                FileManager.copyUriToFile(uri, path.element)

            }
            // The path is emitted only after the copied file proves readable as media; otherwise
            // the stream ends in an error.
            if (VideoInfoReader.isReadable(path.element)) {
                emitter.onNext(path.element)
            } else emitter.onError(Exception("Error"))
        }

        fun onMusicPrepared(
            fragment: TemplateActivity,
            model: RemoteMusicModel,
            file: RemoteMusicModel,
            it: String
        ) {
            fragment.dismissAiDialog()
            val info = fragment.sceneController.currentScene()
            // A missing duration falls back to 1 s; 2.5 s becomes an end of 2500 ms.
            val duration = model.duration ?: 1f
            val bgm = BackgroundMusicInfo(
                it,
                0, (duration * 1000).toInt(),
                100, file
            )
            info.backgroundMusicInfo = bgm
            // Reloading applies the new background music to the playing scene.
            fragment.loadTemplateScene()

        }

        fun onMusicError(fragment: TemplateActivity, e: Throwable) {
            toast("Invalid file.")
            fragment.dismissAiDialog()
        }

        // Shows the compare overlay while the finger is down.
        fun onCompareTouch(activity: TemplateActivity, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                activity.binding.compareOverlay.visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                activity.binding.compareOverlay.visibility = View.INVISIBLE
            }
            // Consuming DOWN is what lets UP and CANCEL reach this listener to hide the overlay
            // again.
            return true
        }

        // Ratio between the width the render info takes inside the scene and its own width.
        fun computeRenderScale(activity: TemplateActivity): Float {
            // Without a scene the rect falls back to 1x1.
            val rect = Rect(0, 0, activity.displayScene?.width ?: 1, activity.displayScene?.height ?: 1)
            // Non-crop branches fill the scene: with a 1080x1920 scene and a 540x540 render info,
            // 0.5625 < 1, so width = 1920 * 1 = 1920 and the scale is 1920 / 540 ≈ 3.56.
            val width = if (activity.displayScene?.needCrop == true) {
                rect.getfit_center(Size(activity.renderInfo!!.width, activity.renderInfo!!.height)).width()
            } else if (rect.width().toFloat() / rect.height() > activity.renderInfo!!.width.toFloat() / activity.renderInfo!!.height) {
                activity.displayScene!!.width
            } else {
                (activity.displayScene?.height!!.toFloat() * (activity.renderInfo!!.width.toFloat() / activity.renderInfo!!.height)).toInt()
            }
            return width.toFloat() / activity.renderInfo!!.width
        }

        fun onMediaListLoaded(activity: TemplateActivity, list: List<*>) {
            // Posted so panel sizing runs after the current layout pass.
            activity.binding.operatePanel.post { updateOperatePanelItems(activity) }
            // An empty media list closes the page instead of loading.
            if (list.size == 0) {
                activity.finishPage()
                return
            }
            if (activity.isEffect) {
                activity.renderInfo = activity.templateViewModel?.renderInfos?.value?.find { RenderType.VIDEO.isEffectOrigin(it.type) }
            }
            val media = activity.templateViewModel.selectedMedia()
            // Effect mode with nothing selected falls through to loadTemplate with true.
            if (activity.isEffect && media != null) {
                activity.showAiDialog()
                activity.templateViewModel.loadEffect(media, activity.renderInfo!!)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onEffectItem(it) }, { onEffectError(activity, it) }, { onEffectComplete(activity) })
            } else {
                activity.loadTemplate((activity.currentTemp?.isDefaultTemplate ?: false) || activity.isEffect)
            }
        }

        // Sizes every item of the operate panel except the pinned one.
        fun updateOperatePanelItems(activity: TemplateActivity) {
            val count = activity.operateItemCount()
            if (activity.useFixedItemWidth()) {
                for (view in activity.binding.operatePanel.children) {
                    if (view != activity.binding.pinnedItem) {
                        setViewWidth(view, SizeUtils.dp2px(66f))
                    }
                }
            } else {
                for (view in activity.binding.operatePanel.children) {
                    if (view != activity.binding.pinnedItem) {
                        // Items share the screen width evenly: 1080 px over 5 items gives 216 px
                        // each.
                        setViewWidth(view, ScreenUtils.getScreenWidth() / count)
                    }
                }
            }
        }
    }

    var displayScene: DisplayScene? = null
    var currentTemp: TransitionTemplateModel? = null

    var renderInfo: RenderInfo? = null

}
