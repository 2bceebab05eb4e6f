/*
 * Shows a web page in a WebView, using extras that the companion's start method writes: the URL
 * and whether the disagree button may appear. onCreate reads those extras before initWebView, so
 * the URL and flag are set when the page loads; a restored instance finishes at once instead. The
 * chrome client copies each page title into the title view. The disagree button clears the stored
 * terms agreement, closes this screen and opens the main activity.
 */
package com.talvavia.ninjiaslideshow.activity.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talvavia.ninjiaslideshow.activity.BaseActivity
import com.talvavia.ninjiaslideshow.activity.main.MainActivity
import app.binding.ActivityWebViewBinding
import app.prefs.AppPreferences
import app.prefs.alreadyAgreeTerms
import util.needLogin

class Webviewctivity : BaseActivity<ActivityWebViewBinding>() {


    inner class MyWebViewClient : WebViewClient() {
        // Only pages of the own site are loaded inside the WebView
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return url?.startsWith("http://www.portal.example/") != true
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            binding.tvTitle.text = title
        }
    }


    private var url:String? = null
    var needRightButton:Boolean = false
        private set

    override fun createBinding() = ActivityWebViewBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(isRestored()){
            finish()
            return
        }
        readIntentExtras()
        initWebView()
        bindClickListeners()
    }

    fun readIntentExtras() {
        url = intent.getStringExtra(urlKey)
        needRightButton = intent.getBooleanExtra(needRightButtonKey, false)
    }

    fun bindClickListeners() {
        binding.btnDisagree.setOnClickListener {
            AppPreferences.alreadyAgreeTerms = false
            finish()
            MainActivity.start(this)
        }
    }

    fun initWebView() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.webView.settings.javaScriptEnabled = true

        // With no URL extra, no page loads, no clients are set, and the disagree button keeps its
        // layout visibility.
        url?.let { noNullUrl ->
            binding.webView.webViewClient = MyWebViewClient()
            binding.webView.loadUrl(noNullUrl)
            binding.webView.webChromeClient = MyWebChromeClient()
            binding.btnDisagree.visibility = if(needRightButton && needLogin()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val urlKey = "key_url"
        private val needRightButtonKey = "need_right_button"
        val needRightButtonExtra
            get() = needRightButtonKey

        val urlExtra
            get() = urlKey

        /**
         * needRightButton defaults to false, so callers that omit it never get the disagree
         * button.
         */
        fun start(context: Context, url: String, needRightButton: Boolean = false) {
            context.startActivity(Intent(context, Webviewctivity::class.java).apply {
                putExtra(urlExtra, url)
                putExtra(needRightButtonExtra, needRightButton)
            })
        }
    }

}
