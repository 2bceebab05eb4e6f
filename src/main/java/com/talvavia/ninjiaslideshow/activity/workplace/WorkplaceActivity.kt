package com.talvavia.ninjiaslideshow.activity.workplace

import android.graphics.Rect
import android.view.View
import app.binding.ActivityWorkplaceBinding
import com.blankj.utilcode.util.FileUtils
import com.talvavia.ninjiaslideshow.activity.mediaselect.MediaSelectActivity
import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.talvavia.ninjiaslideshow.database.AppDataBase
import kotlin.jvm.internal.Ref
import app.media.VideoInfoReader
import app.media.VideoPathBuilder
import mediaselect.MediaSelectType
import util.toast

class WorkplaceActivity {

    /**
     * Stores the project with workplaceFolder in both folder fields. With no loaded project, the
     * name falls back to "unknown" and the create time to updatedTime, so both times match.
     */
    class SaveProjectTask(
        private val scene: DisplayScene,
        private val activity: WorkplaceActivity,
        private val previewPath: String,
        private val duration: Int,
        private val updatedTime: Long
    ) : () -> kotlin.Unit {
        override fun invoke() {
            AppDataBase.getInstance().transitionDao().insert(
                UserProject(
                    scene.workplaceFolder,
                    activity.project?.name ?: "unknown",
                    previewPath,
                    duration,
                    activity.project?.createTime ?: updatedTime,
                    updatedTime,
                    activity.ratio.ordinal,
                    scene.workplaceFolder
                )
            )
        }
    }

    /**
     * Applies a trimmed video to a copy of the scene and swaps that copy in on the UI thread.
     */
    class CutVideoTask(
        private val scene: TransParticipateScene,
        private val cutPath: Ref.ObjectRef<String>,
        private val activity: WorkplaceActivity,
        private val rect: Ref.ObjectRef<Rect>,
        private val startMs: Ref.LongRef,
        private val videoInfo: Ref.ObjectRef<String>,
        private val sceneIndex: Int
    ) : () -> kotlin.Unit {
        override fun invoke() {
            // Edits go to a copy, and the shown scene is only replaced during the UI-thread swap.
            val copy = scene.copy()
            copy.trimMediaInfo?.apply {
                rect = this@CutVideoTask.rect.element
                start = startMs.element
            }
            // When no info is read from the cut file, nothing is swapped and only the progress
            // dialog is closed.
            val info = VideoInfoReader.readInfo(cutPath.element, activity)
            info?.apply {
                // Evaluated but not used.
                copy.object3D?.getOrNull(0)?.quadInfo?.modelWidth
                size.width
                copy.object3D?.getOrNull(0)?.element3DLayerTransform?.independentPathTransform?.element3DTransformGroup
                    ?.element3DAnchorPoint?.get(0)
                // The target name includes the trim rect and duration, so a different trim gives a
                // different file.
                val lastPath = VideoPathBuilder.buildVideoPath("${copy.trimMediaInfo?.rect}" + "0" + "${duration}", activity.displayScene!!)
                FileUtils.moveFile(cutPath.element, lastPath) { true }

                copy.object3D?.getOrNull(0)?.textureInfo?.videoInfo = videoInfo.element
                copy.object3D?.getOrNull(0)?.textureInfo?.texturePath = lastPath
                // This runs after the texture fields point at lastPath, and the YUV path below is
                // also derived from lastPath.
                activity.displayScene?.prepareUserYuvData(copy)
                copy.object3D?.getOrNull(0)?.textureInfo?.yuvTexturePath = activity.displayScene?.getUserYuvFilePath(lastPath ?: "")
                activity.runOnUiThread {
                    // The old scene is removed before the copy goes in at sceneIndex, so the scene
                    // count is unchanged.
                    activity.removeSelectedScene()
                    activity.insertScene(copy, sceneIndex)
                    copy.headTransition?.transitionTemplateModel?.let {
                        activity.viewModel.selectedIndex.value
                            ?.apply {
                                if (it.customize == 1)
                                    activity.addCustomTransition(
                                        this,
                                        it
                                    )
                                else activity.addTemplateTransition(
                                    this,
                                    it
                                )
                                activity.viewModel.selectedTransition.value = it
                            }
                    }
                    // The trail transition goes one slot after the selected index. A customize
                    // value of 1 takes the custom path, and any other value takes the template
                    // path.
                    copy.trailTransition?.transitionTemplateModel?.let {
                        activity.viewModel.selectedIndex.value
                            ?.apply {
                                if (it.customize == 1)
                                    activity.addCustomTransition(
                                        this + 1,
                                        it
                                    )
                                else
                                    activity.addTemplateTransition(
                                        this + 1,
                                        it
                                    )
                                activity.viewModel.selectedTransition.value = it
                            }
                    }
                    FileUtils.deleteFile(cutPath.element)
                    (activity.binding as ActivityWorkplaceBinding).video.queueEvent {
                    }
                }
            }
            activity.runOnUiThread {
                activity.dismissProgressDialog()
            }
        }
    }



    class AddMediaClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: WorkplaceActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The view stays unclickable until ViewEnableRunnable runs after delay, so a quick
            // second tap cannot open the picker twice.
            view.isClickable = false
            // Free slots are getMaxMediaCount() minus the scenes already placed, with a missing
            // scene list counted as zero. With a cap of 10 and 3 scenes, the picker is opened for
            // up to 7 items.
            val count: Int = WorkplaceActivity.getMaxMediaCount() - (activity.displayScene?.scenes?.size ?: 0)
            if (count > 0) {
                MediaSelectActivity.start(
                    activity,
                    MediaSelectType.MULTI_MEDIA,
                    count,
                    getMediaCountCap()
                )
            } else toast("Up to Limits.")
            // Re-enabling is posted on both branches, so the view also recovers after the limit
            // toast.
            view.postDelayed(ViewEnableRunnable(view), delay)
        }

        class ViewEnableRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }
}
