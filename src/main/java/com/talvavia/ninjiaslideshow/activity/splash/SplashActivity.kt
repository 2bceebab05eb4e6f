/*
 * Launch screen that, on a fresh start, saves the device country code to preferences, then opens
 * the main screen and closes itself. The optional player only follows the activity lifecycle: it
 * is paused, resumed and released.
 */
package com.talvavia.ninjiaslideshow.activity.splash

import android.os.Bundle
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import app.binding.SplashBinding
import com.google.android.exoplayer2.ExoPlayer
import app.media.CountryHelper
import app.prefs.AppPreferences
import app.prefs.countryCode

class SplashActivity : BaseActivity<SplashBinding>() {

    var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored() reports true, the activity closes without saving the country or
        // opening the main screen again.
        if (isRestored()) {
            finish()
            return
        }

        // Codes are uppercased, so "gb" becomes "GB"; a null lookup falls back to "US".
        AppPreferences.countryCode = CountryHelper.getCountryCode(this)?.uppercase()
            ?: "US"
        MainActivity.start(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }

    override fun shouldShowToast(): Boolean {
        return false
    }

    override fun createBinding() = SplashBinding.inflate(layoutInflater)

}
