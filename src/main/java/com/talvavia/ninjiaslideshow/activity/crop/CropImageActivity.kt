/*
 * Lets the user pan, zoom and rotate one image inside a uCrop frame locked to a given aspect
 * ratio, then saves the cropped PNG and hands it back to the launching activity. A caller starts
 * it through launch with a source path, a ratio and an optional 3×3 matrix, and matches the result
 * by the companion request code. The crop view setup in initViews applies that matrix once loading
 * completes, so an earlier framing can be restored. On confirm, the result intent carries the
 * output Uri, the current image matrix and the source path, so the caller can pass the matrix back
 * into launch on a later edit.
 */
package com.talvavia.ninjiaslideshow.activity.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.SizeUtils
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.TransformImageView
import app.binding.CropImageBinding
import java.io.File
import com.luck.picture.lib.entity.LocalMedia
import util.toFileName

class CropImageActivity : BaseActivity<CropImageBinding>() {
    override fun createBinding(): CropImageBinding {
        return CropImageBinding.inflate(layoutInflater)
    }

    companion object {
        private val requestCode = 1000112
        private val originPathKey = "originPath"
        private val ratioKey = "ratio"
        private val matrixKey = "image_matrix"

        fun getRequestCode(): Int = this.requestCode

        fun getMatrixKey(): String = this.matrixKey

        fun getOriginPathKey(): String = this.originPathKey

        fun getRatioKey(): String = this.ratioKey

        /**
         * A null or empty matrixValue is left out of the intent, so initViews keeps matrix null
         * and the image opens in the crop view's default framing.
         */
        fun launch(context: Activity, originPath: String, aspectRatio: Float, matrixValue: FloatArray?) {
            val intent = Intent()
                .putExtra(getOriginPathKey(), originPath)
                .putExtra(getRatioKey(), aspectRatio)

            if ((matrixValue?.size ?: 0) > 0) {
                intent.putExtra(getMatrixKey(), matrixValue)
            }
            intent.setClass(context, CropImageActivity::class.java)
            context.startActivityForResult(intent, getRequestCode())
        }
    }

    /**
     * Set only when the launch intent held a non-empty float array; onLoadComplete in initViews
     * applies it to the loaded image.
     */
    var matrix: Matrix? = null

    private var aspectRatio: Float = 1.7f
    private var originPath: String = ""

    private fun bindClickListeners() {
        // On success the result is set before onBackPressed closes the screen. On failure, result
        // code 96 is set with the Throwable but the screen stays open.
        binding.tvConfirm.setOnClickListener {
            showAiDialog()
            binding.cropView.getCropImageView().cropAndSaveImage(
                Bitmap.CompressFormat.PNG, 100, object : BitmapCropCallback {
                    override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                        setCropResult(resultUri)
                        onBackPressed()
                        dismissAiDialog()
                    }

                    override fun onCropFailure(t: Throwable) {
                        setErrorResult(t)
                        dismissAiDialog()
                    }
                }
            )
        }

        // Reset reloads the current originPath, which onActivityResult may have replaced, with a
        // listener that does not reapply the launch matrix, so the user gets the unedited framing.
        binding.tvReset.setOnClickListener {
            loadImage(originPath)
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        // The local originPath hides the field; the field gets the same value, with null turned
        // into an empty string.
        val originPath = intent.getStringExtra(originPathKey)
        aspectRatio = intent.getFloatExtra(ratioKey, 1.7f)

        intent.getFloatArrayExtra(matrixKey)?.also { floatArray ->
            if (floatArray.isNotEmpty()) {
                val newMatrix = Matrix()
                newMatrix.setValues(floatArray)
                matrix = newMatrix
            }
        }

        // Each load writes to a new PNG file in the cache directory, named through toFileName.
        val destinationFileCrop = File(cacheDir, "${"IMG_CROP_".toFileName()}.png")
        val sourceFile = Uri.parse(originPath)
        this.originPath = originPath.orEmpty()

        binding.cropView.getCropImageView().setTargetAspectRatio(aspectRatio)
        // The saved crop is capped at 1028 pixels on each side.
        binding.cropView.getCropImageView().setMaxResultImageSizeX(1028)
        binding.cropView.getCropImageView().setMaxResultImageSizeY(1028)

        binding.cropView.getOverlayView().setCropFrameColor(Color.parseColor("#ffffff"))
        binding.cropView.getOverlayView().setCropFrameStrokeWidth(SizeUtils.dp2px(1f))
        binding.cropView.getOverlayView().setShowCropGrid(false)

        binding.cropView.getCropImageView().setImageUri(sourceFile, Uri.fromFile(destinationFileCrop))

        binding.cropView.getCropImageView().setTransformImageListener(
            object : TransformImageView.TransformImageListener {
                // Applying the saved matrix only after loading completes restores the framing from
                // an earlier crop; before that, the new image would replace it.
                override fun onLoadComplete() {
                    matrix?.also {
                        binding.cropView.getCropImageView().setImageMatrix(it)
                    }
                }

                override fun onRotate(currentScale: Float) {
                    binding.tvReset.isEnabled = true
                }

                override fun onLoadFailure(e: Exception) {
                }
                override fun onScale(currentAngle: Float) {
                    binding.tvReset.isEnabled = true
                }
            }
        )
        // After 200 ms the reset button is turned off, so it starts disabled once setup is done;
        // later onRotate or onScale callbacks turn it back on.
        binding.cropView.getCropImageView().postDelayed({ disableConfirmButton() }, 200)
    }

    /**
     * Rebuilds the crop view for a path. Both reset and the picker result in onActivityResult use
     * this method.
     */
    private fun loadImage(originPath: String?) {
        val sourceFile = Uri.parse(originPath)
        val destinationFileCrop = File(cacheDir, "${"IMG_CROP_".toFileName()}.png")

        // The view is reset before the aspect ratio and image are set again, so those settings
        // apply to the rebuilt view.
        binding.cropView.resetCropImageView()

        // Update aspect ratio when loading new image
        binding.cropView.getCropImageView().setTargetAspectRatio(aspectRatio)
        binding.cropView.getCropImageView().setImageUri(sourceFile, Uri.fromFile(destinationFileCrop))

        // This listener replaces the one from initViews and leaves onLoadComplete empty, so the
        // stored matrix is not applied again.
        resetRotation()
        binding.cropView.getCropImageView().setTransformImageListener(
            object : TransformImageView.TransformImageListener {
                override fun onRotate(currentScale: Float) {
                    binding.tvReset.isEnabled = true
                }

                override fun onLoadComplete() {}
                override fun onLoadFailure(e: Exception) {}
                override fun onScale(currentAngle: Float) {
                    binding.tvReset.isEnabled = true
                }
            }
        )
        binding.cropView.getCropImageView().postDelayed({ disableConfirmButtonAfterLoad() }, 200)
    }

    /**
     * Despite the name, this disables the reset button, not the confirm button.
     */
    private fun disableConfirmButton() {
        binding.tvReset.isEnabled = false
    }
    private fun disableConfirmButtonAfterLoad() {
        binding.tvReset.isEnabled = false
    }

    private fun resetRotation() {
        // Rotating by the negative of the current angle brings the angle back to 0, e.g. a 30°
        // image is rotated by −30°. The next call then fits the image to the crop bounds.
        binding.cropView.getCropImageView().postRotate(-binding.cropView.getCropImageView().getCurrentAngle())
        binding.cropView.getCropImageView().setImageToWrapCropBounds()
    }

    /**
     * Sets the cropped image URI, the current image matrix and the origin path as the activity result.
     *
     * @param resultUri a Uri to the cropped image
     */
    private fun setCropResult(resultUri: Uri) {
        // getValues fills all nine entries of the 3×3 matrix in row-major order, the same layout
        // setValues reads in initViews.
        var curMatrix = FloatArray(9)
        binding.cropView.getCropImageView().imageMatrix.getValues(curMatrix)
        val result = Intent()
            .putExtra("com.yalantis.ucrop.OutputUri", resultUri)
            .putExtra(matrixKey, curMatrix)
            .putExtra(originPathKey, originPath)
        setResult(Activity.RESULT_OK, result)
    }

    /**
     * Sets the error as the activity result.
     *
     * @param throwable the Throwable thrown during the cropping or processing process
     */
    private fun setErrorResult(throwable: Throwable) {
        setResult(96, Intent().putExtra("com.yalantis.ucrop.Error", throwable))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 1000 with RESULT_OK. It takes the path of the first picked
        // LocalMedia, or an empty string when none came back.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            val target = data?.getParcelableArrayListExtra<LocalMedia>("extra_result_media")?.getOrNull(0)?.getPath().orEmpty()
            originPath = target
            loadImage(target)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() is true, the activity finishes right away without building views or
        // listeners.
        if (isRestored()) {
            finish()
            return;
        }
        initViews()
        bindClickListeners()
    }
}
