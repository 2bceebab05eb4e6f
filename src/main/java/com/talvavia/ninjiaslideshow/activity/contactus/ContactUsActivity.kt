/*
 * Shows a single image loaded from a URL in the launch intent, under a title. The title falls back
 * to the contact_us string when none is passed. If isRestored() reports true, the activity
 * finishes at once instead of building its content. Once the bitmap is ready, the image view's
 * height is re-constrained so the view takes the bitmap's aspect ratio.
 */
package com.talvavia.ninjiaslideshow.activity.contactus

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talvodex.ninjiaslideshow.viart.cn.R
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import app.binding.ContactUsBinding
import util.runIfContextAlive

class ContactUsActivity : BaseActivity<ContactUsBinding>() {

    companion object {
        /**
         * Extra keys read back in onCreate. Both values may be null.
         */
        val urlExtraKey = "key_url"
        val titleExtraKey = "key_title"

        /**
         * A null url leaves the title and the image unset, because onCreate fills both only when
         * url is present.
         */
        fun start(context: Context, url: String? = null, title: String? = null) {
            val intent = Intent(context, ContactUsActivity::class.java)
            intent.putExtra(urlExtraKey, url)
            intent.putExtra(titleExtraKey, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here skips setting up the back button and loading the image.
        if (isRestored()) {
            finish()
            return
        }

        // Disabled for 500 ms after a click to ignore repeated taps
        binding.ivBack.setOnClickListener {
            binding.ivBack.setClickable(false)
            onBackPressed()
            binding.ivBack.postDelayed({ binding.ivBack.setClickable(true) }, 500L)
        }

        val url = intent.getStringExtra(urlExtraKey)
        var title = intent.getStringExtra(titleExtraKey)
        if (title == null) {
            title = getString(R.string.contact_us)
        }

        // The title is applied only inside this branch, so a title passed without a url is not
        // shown.
        if (url != null) {
            binding.tvTitle.text = title
            runIfContextAlive(this) {
                Glide.with(this@ContactUsActivity).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        runOnUiThread {
                            // Size the image view to the bitmap's aspect ratio
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(binding.container)
                            // A 0 dp height makes the view match its constraints, which lets the
                            // dimension ratio set below decide the height from the width.
                            constraintSet.constrainHeight(R.id.iv_contact_us, SizeUtils.dp2px(0f))
                            // For example, a 1080×1920 bitmap gives "1080:1920", so the height
                            // becomes width × 1920 / 1080.
                            constraintSet.setDimensionRatio(R.id.iv_contact_us,
                                "${bitmap.width}:${bitmap.height}")
                            // The constraints are applied before the bitmap is set, so the view
                            // already has its final shape when the image appears.
                            constraintSet.applyTo(binding.container)
                            binding.ivContactUs.setImageBitmap(bitmap)
                        }
                    }
                })
            }
        }
    }

    override fun createBinding(): ContactUsBinding {
        return ContactUsBinding.inflate(layoutInflater)
    }
}
