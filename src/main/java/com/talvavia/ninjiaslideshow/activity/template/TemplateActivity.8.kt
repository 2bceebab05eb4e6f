package com.talvavia.ninjiaslideshow.activity.template

import align.AdjustShaderParams
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.purchase.PurchaseActivity
import com.talvavia.ninjiaslideshow.enginemodel.BackgroundMusicInfo
import com.talvavia.ninjiaslideshow.enginemodel.DisplayScene
import com.talvavia.ninjiaslideshow.enginemodel.Object3D
import com.talvavia.ninjiaslideshow.enginemodel.Scene
import com.talvavia.ninjiaslideshow.enginemodel.TransParticipateScene
import com.talvavia.ninjiaslideshow.models.FilterModel
import com.talvavia.ninjiaslideshow.models.RenderInfo
import com.talvavia.ninjiaslideshow.models.StickerModel
import com.talvavia.ninjiaslideshow.models.StickerPack
import com.talvavia.ninjiaslideshow.models.StickerPackResource
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import app.binding.TemplateBinding
import app.transitions.BackgroundMusicFragment
import app.transitions.FilterFragment
import render2.PositionKeyframe
import layout.SceneLayout
import com.luck.picture.lib.entity.LocalMedia
import ok.OkController
import adjust.AdjustFragment
import adjust.RatioFragment
import adjust.TemplatePickerFragment
import adjust.TextEditFragment
import preview.PreviewResult
import app.slideshow.scene.AspectRatio
import render.editor.RenderViewModel
import app.scene.SceneViewModel
import sticker.Sticker
import sticker.TextSticker
import util.toast

class TemplateActivity : BaseActivity<TemplateBinding>() {
	private var isEffectType: Boolean = false
	lateinit var effectFragment: TemplatePickerFragment
	var isSaving: Boolean = false
		private set
	var localMedia: LocalMedia? = null
		private set
	private var currentIndex: Int = 0
	var displayScene: DisplayScene? = null
		private set
	var currentTemplate: TransitionTemplateModel? = null
		private set
	var pendingTemplate: TransitionTemplateModel? = null
	var filterModel: FilterModel? = null
		private set
	var selectedSticker: StickerModel? = null
		private set
	var renderInfo: RenderInfo? = null
		private set

	private val sceneViewModelLazy: Lazy<SceneViewModel>
	private val renderViewModelLazy: Lazy<RenderViewModel>
	var aspectRatio: AspectRatio? = null
		private set
	private val adjustFragmentLazy: Lazy<AdjustFragment>
	private val backgroundMusicFragmentLazy: Lazy<BackgroundMusicFragment>
	private val editPanel: FilterFragment
	private val backgroundFragment: RatioFragment
	val frameFragment: TextEditFragment
	private var editingStickerId: String? = null
	private val okControllerLazy: Lazy<OkController>

	/**
	 * The view model is created on first access, not when the activity is built.
	 */
	val sceneViewModel: SceneViewModel
		get() = sceneViewModelLazy.value

	val renderViewModel: RenderViewModel
		get() = renderViewModelLazy.value

	val adjustFragment: AdjustFragment
		get() = adjustFragmentLazy.value

	val backgroundMusicFragment: BackgroundMusicFragment
		get() = backgroundMusicFragmentLazy.value

	val okController: OkController
		get() = okControllerLazy.value

	override fun createBinding(): TemplateBinding {
		return TemplateBinding.inflate(layoutInflater)
	}

	// Linear interpolation between the keyframes around the given frame; outside the range the nearest end is used
	fun interpolateKeyframe(keyframes: List<PositionKeyframe>, frame: Int): PositionKeyframe {
		// A single keyframe is copied with the requested frame number, so it applies at every
		// frame.
		if (keyframes.size == 1) {
			return PositionKeyframe(
				frame,
				keyframes[0].x,
				keyframes[0].y,
				keyframes[0].scale,
				keyframes[0].rotation
			)
		}
		val x: Float
		val y: Float
		val scale: Float
		val rotation: Float
		if (frame < keyframes[0].frame) {
			x = keyframes[0].x
			y = keyframes[0].y
			scale = keyframes[0].scale
			rotation = keyframes[0].rotation
		} else if (frame <= keyframes.last().frame) {
			var index = 0
			// Finds the first pair whose frames bracket the target. The check on the last index
			// stops keyframes[i + 1] from running past the end.
			for (i in keyframes.indices) {
				if (i == keyframes.lastIndex) {
					return PositionKeyframe(frame, 0.0f, 0.0f, 0.0f, 0.0f)
				}
				if (keyframes[i].frame <= frame && keyframes[i + 1].frame >= frame) {
					index = i
					break
				}
			}
			val start = keyframes[index]
			val end = keyframes[index + 1]
			val length = end.frame - start.frame
			// Fraction of the way from start to end, from 0 at start.frame to 1 at end.frame.
			val progress = (frame - start.frame).toFloat() / length
			x = (end.x - start.x) * progress + start.x
			y = (end.y - start.y) * progress + start.y
			scale = (end.scale - start.scale) * progress + start.scale
			rotation = (end.rotation - start.rotation) * progress + start.rotation
		} else {
			x = keyframes.last().x
			y = keyframes.last().y
			scale = keyframes.last().scale
			rotation = keyframes.last().rotation
		}
		return PositionKeyframe(frame, x, y, scale, rotation)
	}

	private fun reEditTextSticker(sticker: TextSticker) {
		// The id is kept so the edited text can be matched back to this sticker.
		editingStickerId = sticker.stickerId
		// Handles and border are hidden while the text is being edited in place.
		sticker.setShowHandles(false)
		sticker.setShowBorder(false)
		sticker.setEditing(true)
		binding.stickerView.editTextSticker(sticker)
		binding.stickerView.invalidate()
		renderViewModel.editingText.update(sticker.textInfo)
		"reEditTextSticker: " + sticker.textInfo.content
	}

	private fun onBackgroundMusicChanged(info: BackgroundMusicInfo?) {
		if (info == null) {
			// Only a cleared selection acts here, by stopping playback; a new track does nothing
			// in this method.
			displayScene?.stopPlayMusic()
		}
	}

	private fun onSceneUpdated(value: Int?) {
		// Asks the GL view for one redraw so the scene change shows.
		binding.glSurfaceView.requestRender()
	}

	private fun ignoreFilter(model: FilterModel?) {}

	private fun showSavedToast() {
		val string = getString(R.string.saved_in_your_photos)
		toast(string)
	}

	private fun onFilterSelected(model: FilterModel) {
		applyFilter(model)
	}

	private fun onStickerSelected(model: StickerModel?) {
		if (model != null) {
			applySticker(model)
		}
	}

	private fun onStickerPackReady(resource: StickerPackResource, stickerPack: StickerPack) {
		addStickerPack(resource, stickerPack)
	}

	private fun onRefreshRequested(value: Int?) {
		refresh()
	}

	private fun onIntensityChanged(value: Float?) {
		// The intensity is applied on the GL thread through queueEvent, so it runs in order with
		// other render work.
		binding.glSurfaceView.queueEvent { applyIntensity(value) }
	}

	private fun syncStickerFrame() {
		// Falls back to frame 0 when no scene or sticker renderer exists yet.
		updateStickerFrame(displayScene?.stickerRender?.currentFrame ?: 0)
	}

	private fun onStickerUpdated(value: Int?) {
		binding.glSurfaceView.requestRender()
	}

	private fun onAdjustParamsChanged(params: AdjustShaderParams?) {
		displayScene?.setAdjustParams(params)
	}

	private fun applyKeyframe(sticker: Sticker, keyframe: PositionKeyframe) {
		displayScene?.stickerRender?.updateKeyframe(sticker.stickerId, keyframe)
	}

	private fun onBackClick(view: View?) {
		onBackPressed()
	}

	private fun hideOkController() {
		okController.hide()
	}

	private fun alwaysTrue(): Boolean {
		return true
	}

	private fun onRemoveWatermarkClick(view: View?) {
		PurchaseActivity.start(this, "RemoveMark")
	}

	private fun doNothing() {}

	private fun destroyRender() {
		displayScene?.distoryRender()
	}

	private fun queueTransScene(
		scene: TransParticipateScene,
		layout: SceneLayout,
		bitmap: Bitmap,
		result: PreviewResult? = null
	) {
		// Adding the scene uses GL resources, so it is queued to run on the GL thread instead of
		// the calling thread.
		binding.glSurfaceView.queueEvent { addTransSceneOnGlThread(scene, layout, bitmap, result) }
	}

	private fun ignoreResult(result: Any?) {}

	private fun onLoadError(e: Throwable?) {
		dismissProgressDialog()
	}

	private fun ignoreSaveResult(result: Any?) {}

	private fun onLoadFinished() {
		dismissProgressDialog()
	}

	private fun onSaveError(e: Throwable?) {
		dismissProgressDialog()
	}

	fun refresh() {
		// The refresh runs on the GL thread; this call only queues it and returns.
		binding.glSurfaceView.queueEvent { performRefresh() }
	}

	/**
	 * These helpers only pass a fixed numeric type code to findObjects.
	 */
	fun findObjectsOfTypeTwelve(scene: Scene): List<Object3D> {
		return findObjects(12, scene)
	}

	fun findObjectsOfTypeEight(scene: Scene): List<Object3D> {
		return findObjects(8, scene)
	}

	fun findObjectsOfTypeFour(scene: Scene): List<Object3D> {
		return findObjects(4, scene)
	}

	fun findObjectsOfTypeTen(scene: Scene): List<Object3D> {
		return findObjects(10, scene)
	}

	fun findObjectsOfTypeTwo(scene: Scene): List<Object3D> {
		return findObjects(2, scene)
	}

	fun findObjectsOfTypeNine(scene: Scene): List<Object3D> {
		return findObjects(9, scene)
	}

	fun findObjectsOfTypeSix(scene: Scene): List<Object3D> {
		return findObjects(6, scene)
	}

	fun findObjectsOfTypeThree(scene: Scene): List<Object3D> {
		return findObjects(3, scene)
	}

	fun findObjectsOfTypeSeven(scene: Scene): List<Object3D> {
		return findObjects(7, scene)
	}

	fun findObjectsOfTypeEleven(scene: Scene): List<Object3D> {
		return findObjects(11, scene)
	}

	fun findObjectsOfTypeFive(scene: Scene): List<Object3D> {
		return findObjects(5, scene)
	}

	fun findObjectsOfTypeOne(scene: Scene): List<Object3D> {
		return findObjects(1, scene)
	}

	private fun reloadTemplate(path: String? = null) {
		// A null path is passed through to performReloadTemplate, which runs on the GL thread.
		binding.glSurfaceView.queueEvent { performReloadTemplate(path) }
	}

	// True for a non-video story whose template is a static effect template
	private fun isStaticEffectTemplate(): Boolean {
		// A null storyIsVideo counts as non-video. is_dynamic must be exactly 0, and a null value
		// fails.
		if (renderInfo?.storyIsVideo != true) {
			if (currentTemplate?.is_dynamic != null) {
				if (currentTemplate?.is_dynamic == 0) {
					if (currentTemplate?.isEffectType() == true) {
						return true
					}
				}
			}
		}
		return false
	}

	fun addTransParticipateScene(scene: TransParticipateScene) {
		displayScene?.addTransParticipateScene(scene, renderInfo?.story)
	}

	fun isOverSceneLimit(): Boolean {
		// Up to six selected items are allowed; the seventh is over the limit.
		return getSelectedCount() > 6
	}

	fun showProgress(progress: Float? = null, finished: Boolean = false) {
		// Posting to previewContainer moves progress updates onto the UI thread, so any thread may
		// call this.
		binding.previewContainer.post { applyProgress(progress, finished) }
	}

	companion object {
		val REQUEST_CODE_PICK_EFFECT: Int
		val REQUEST_CODE_PREVIEW: Int
		val EXTRA_TEMPLATE_TYPE: String
		val EXTRA_TRANSITION_TEMPLATE: String
		val EXTRA_INDEX: String
		val EXTRA_MEDIA: String
		val EXTRA_SECOND_MEDIA: String
		val EXTRA_OPEN_ADJUST_PANEL: String
		val EXTRA_FROM_TRANSITION: String

		fun start(
			context: Context,
			template: TransitionTemplateModel,
			media: LocalMedia? = null,
			index: Int = 0,
			secondMedia: LocalMedia? = null,
			openAdjustPanel: Boolean = false,
			fromTransitionFragment: Boolean = false
		) {
			val intent = Intent()
			intent.setClass(context, TemplateActivity::class.java)
			intent.putExtra(EXTRA_TRANSITION_TEMPLATE, template)
			intent.putExtra(EXTRA_INDEX, index)
			intent.putExtra(EXTRA_OPEN_ADJUST_PANEL, openAdjustPanel)
			intent.putExtra(EXTRA_FROM_TRANSITION, fromTransitionFragment)
			// Media extras are added only when present, so the receiver sees a missing extra
			// rather than null.
			if (media != null) {
				intent.putExtra(EXTRA_MEDIA, media)
			}
			if (secondMedia != null) {
				intent.putExtra(EXTRA_SECOND_MEDIA, secondMedia)
			}
			// The template, index and both flags are always set; only the media extras are
			// optional.
			context.startActivity(intent)
		}
	}
}
