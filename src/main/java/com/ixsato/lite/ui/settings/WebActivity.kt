package com.ixsato.lite.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixsato.lite.R
import com.ixsato.lite.server.HeaderKey
import com.ixsato.lite.ui.IxsaToBaseActivity

/**
 * Shows one web page inside the app, e.g. the privacy policy or the Kwikset integration portal.
 */
class WebActivity : IxsaToBaseActivity() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
        private const val KEY_SHOW_ACTION_BAR = "show_action_bar"
        private const val KEY_AUTH_TOKEN = "auth_token"

        /**
         * showActionBar shows the title in the action bar; without it the page fills the screen.
         * A non-blank authToken is sent with the page request as the API's authorization header.
         */
        fun createIntent(context: Context, url: String, title: String, showActionBar: Boolean, authToken: String? = null): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_SHOW_ACTION_BAR, showActionBar)
                putExtra(KEY_AUTH_TOKEN, authToken)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        title = intent.getStringExtra(KEY_TITLE)
        if (!intent.getBooleanExtra(KEY_SHOW_ACTION_BAR, true)) {
            supportActionBar?.hide()
        }

        val webView = findViewById<WebView>(R.id.webView)!!
        // Links and redirects stay in this view instead of opening a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        val url = intent.getStringExtra(KEY_URL).orEmpty()
        val authToken = intent.getStringExtra(KEY_AUTH_TOKEN)
        if (authToken.isNullOrBlank()) {
            webView.loadUrl(url)
        } else {
            webView.loadUrl(url, mapOf(HeaderKey.AUTHORIZATION to "Token token=$authToken"))
        }
    }
}
