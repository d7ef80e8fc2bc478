/*
 * Shows the terms of service in a WebView inside a dark HTML template, and lets the user accept
 * them or cancel. Acceptance is saved to preferences. The display flags come in as Intent extras
 * from createIntent. onSaveInstanceState stores them together with the fetched terms, and onCreate
 * reads that saved state before the extras, so a recreated screen keeps its flags and does not
 * fetch again. onCreate then calls loadTermsOfService, which uses the stored terms or fetches
 * them, and showTermsOfService builds and loads the page. Accept returns RESULT_OK and cancel
 * returns RESULT_CANCELED.
 */
package com.ixsato.lite.ui.setup

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixsato.lite.R
import com.ixsato.lite.data.model.TermsOfService
import com.ixsato.lite.databinding.ActivitySetupTermsOfServiceAgreementBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class TermsOfServiceAgreementActivity : CancellableSetupActivity() {

    companion object {
        private const val BACKGROUND_COLOR = "#100f0d"

        private const val KEY_SHOW_ACTION_BAR = "show_action_bar"
        private const val KEY_SHOW_BUTTONS = "show_buttons"
        private const val KEY_MUST_ACCEPT = "must_accept"
        private const val KEY_TERMS_OF_SERVICE = "key_terms_of_service"

        /**
         * Every flag defaults to true here, but onCreate falls back to false when an extra is
         * missing. An Intent built without these extras therefore hides the action bar and
         * buttons, and never shows the agreement dialog.
         */
        fun createIntent(
            context: Context,
            showActionBar: Boolean = true,
            showButtons: Boolean = true,
            mustAccept: Boolean = true
        ): Intent {
            return Intent(context, TermsOfServiceAgreementActivity::class.java).apply {
                putExtra(KEY_SHOW_ACTION_BAR, showActionBar)
                putExtra(KEY_SHOW_BUTTONS, showButtons)
                putExtra(KEY_MUST_ACCEPT, mustAccept)
            }
        }

        /**
         * showTermsOfService swaps this marker for the converted body text; the template's CSS
         * blocks text selection in the page.
         */
        private const val TEMPLATE_BODY_MARKER = "<!--BODY-GOES-HERE-->"
        private val template = """
            <html>
            <head><style type="text/css"> * { -webkit-user-select: none; }</style></head>
            <body style="background-color: $BACKGROUND_COLOR; padding: 20px; color: white;">
            $TEMPLATE_BODY_MARKER
            </body>
            </html>
            """.trimIndent()
    }

    private lateinit var binding: ActivitySetupTermsOfServiceAgreementBinding

    /**
     * Stays null until restored from saved state or fetched from the server; accepting stores its
     * id only when it is set.
     */
    private var termsOfService: TermsOfService? = null

    private var showActionBar: Boolean = false

    private var showButtons: Boolean = false

    private var mustAccept: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetupTermsOfServiceAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Bundle.getBoolean returns a non-null value whenever the saved bundle exists, so the
        // Intent fallback only applies on first creation.
        showActionBar = savedInstanceState?.getBoolean(KEY_SHOW_ACTION_BAR)
            ?: intent.getBooleanExtra(KEY_SHOW_ACTION_BAR, false)

        showButtons = savedInstanceState?.getBoolean(KEY_SHOW_BUTTONS)
            ?: intent.getBooleanExtra(KEY_SHOW_BUTTONS, false)

        mustAccept = savedInstanceState?.getBoolean(KEY_MUST_ACCEPT)
            ?: intent.getBooleanExtra(KEY_MUST_ACCEPT, false)


        // On first creation this is null, which makes loadTermsOfService fetch the terms from the
        // server.
        termsOfService = savedInstanceState?.getParcelable(KEY_TERMS_OF_SERVICE)

        supportActionBar?.title = getString(R.string.agree_to_terms)

        if (!this.showActionBar) {
            supportActionBar?.hide()
        }

        loadTermsOfService()

        binding.buttonLayout.visibility = if (!showButtons) View.GONE else View.VISIBLE

        binding.cancelButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)

            finish()
        }

        // The acceptance flag is always written, but the id is written only if the terms and their
        // id are loaded, so tapping accept before the fetch finishes records the flag without an
        // id.
        binding.acceptButton.setOnClickListener {
            PreferenceUtil.putBoolean(this, Preference.HAS_ACCEPTED_TERMS_OF_SERVICE, true)
            termsOfService?.id?.let {
                PreferenceUtil.putInt(this, Preference.ACCEPTED_TERMS_OF_SERVICE_ID, it)
            }

            setResult(Activity.RESULT_OK)

            finish()
        }
    }

    /**
     * Uses the same keys as the Intent extras, so onCreate reads either source under one name.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_SHOW_ACTION_BAR, showActionBar)
        outState.putBoolean(KEY_SHOW_BUTTONS, showButtons)
        outState.putBoolean(KEY_MUST_ACCEPT, mustAccept)
        outState.putParcelable(KEY_TERMS_OF_SERVICE, termsOfService)

        super.onSaveInstanceState(outState)
    }

    /**
     * The callback stores response.value even when it is null; showTermsOfService then does
     * nothing, leaving the page empty.
     */
    private fun loadTermsOfService() {
        if (termsOfService != null) {
            showTermsOfService()
        } else {
            ServerManager.getTermsOfService(this, DeviceTypes.PHONE) { response ->
                termsOfService = response.value

                showTermsOfService()
            }
        }
    }

    /**
     * The client is set before loadDataWithBaseURL, so onPageFinished runs for this load and shows
     * the dialog whenever mustAccept is set.
     */
    private fun showTermsOfService() {
        termsOfService?.body?.let { body ->
            binding.termsOfServiceWebView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    if (mustAccept) {
                        AlertDialog.Builder(this@TermsOfServiceAgreementActivity)
                            .setTitle(R.string.agree_to_terms)
                            .setMessage(R.string.terms_dialog_message)
                            .setPositiveButton(R.string.ok) { _, _ ->
                                // do nothing
                            }
                            .show()
                    }
                }
            }

            // Makes the accept button visible when the WebView's scrollToEndListener is invoked.
            binding.termsOfServiceWebView.scrollToEndListener = {
                binding.acceptButton.visibility = View.VISIBLE
            }

            // HACK: Clean up some special characters
            val bodyHtml = template.replace(TEMPLATE_BODY_MARKER,
                body
                    .replace("""\r\n""".toRegex(), "<br/>")
                    .replace("""\n""".toRegex(), "<br/>")
                    .replace("""\t""".toRegex(), "&nbsp;".repeat(4))
                    .replace("™", "&trade;")
                    .replace("©", "&copy;")
                    .replace("®", "&reg;")
                    .replace("""[“”]""".toRegex(), "&quot;")
                    .replace("•", "&bull;")
                    .replace("""[‘’]""".toRegex(), "'")
                    .replace("§", "&sect;")
                    .replace("""\s""".toRegex(), " ")
            )

            // The body reaches this call with \r\n replaced before \n, so a CRLF pair becomes a
            // single <br/>, and with tabs expanded before the final \s pass turns any other
            // whitespace into spaces. For example, "a\r\nb\tc" becomes
            // "a<br/>b&nbsp;&nbsp;&nbsp;&nbsp;c".
            binding.termsOfServiceWebView.loadDataWithBaseURL(null, bodyHtml, "text/html", "UTF-8", null)
        }
    }
}
