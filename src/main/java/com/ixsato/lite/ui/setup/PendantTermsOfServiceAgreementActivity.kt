package com.ixsato.lite.ui.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.ixsato.lite.R
import com.ixsato.lite.data.model.TermsOfService
import com.ixsato.lite.databinding.ActivitySetupTermsOfServiceAgreementBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible

/**
 * A central location to display and accept the Terms of Service for both Talius and Trelawear systems.
 * The Terms of Service displayed here are downloaded from the server.
 */
class PendantTermsOfServiceAgreementActivity : CancellableSetupActivity() {

    // Which Terms of Service to show to the user ?
    private var showTaliusTerms: Boolean = false
    private var showTrelawearTerms: Boolean = false

    /**
     * The Terms of Service to show the user.
     *
     * NOTE: This will be null if it hasn't been downloaded yet.
     */
    private var termsOfService: TermsOfService? = null

    private lateinit var binding: ActivitySetupTermsOfServiceAgreementBinding

    companion object {
        /**
         * Used as the WebView page background; the body text is set to white on top of it.
         */
        private const val BACKGROUND_COLOR = "#100f0d" // Dark/Black

        /**
         * These keys serve both as intent extras and as saved-state keys.
         */
        private const val KEY_SHOW_TRELAWEAR_TERMS = "show_trelawear_terms"
        private const val KEY_SHOW_TALIUS_TERMS = "show_talius_terms"

        /** A style to use when displaying the Terms of Service as a WebView. */
        private val template = """
        <html>
        <head><style type="text/css"> * { -webkit-user-select: none; }</style></head>
        <body style="background-color: $BACKGROUND_COLOR; padding: 20px; color: white;">
        $TEMPLATE_BODY_MARKER
        </body>
        </html>
    """.trimIndent()

        /**
         * Declared after template yet usable in it because a const value is inlined at compile
         * time. The template and the replace below must use this same marker. Left unreplaced, it
         * is an HTML comment and renders nothing.
         */
        private const val TEMPLATE_BODY_MARKER = "<!--BODY-GOES-HERE-->"

        private const val KEY_TERMS_OF_SERVICE = "key_terms_of_service"

        /**
         * With both flags false, the HSC terms are loaded under the default logo layout.
         */
        fun createIntent(context: Context, showTrelawearTerms: Boolean = false, showTaliusTerms: Boolean = false): Intent {
            return Intent(context, PendantTermsOfServiceAgreementActivity::class.java).apply {
                putExtra(KEY_SHOW_TRELAWEAR_TERMS, showTrelawearTerms)
                putExtra(KEY_SHOW_TALIUS_TERMS, showTaliusTerms)
            }
        }
    }

    /**
     * A flag used in deciding whether or not to show the Action Bar at the top of the screen.
     */
    private var showActionBar = false

    /**
     * A flag used in deciding whether or not to show the buttons at the bottom of the screen
     * (the <i>Cancel</i> and <i>Agree</i> ones).
     */
    private var showButtons = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupTermsOfServiceAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A saved state takes priority over the intent extras because accepting the Trelawear
        // terms in the combined flow changes these flags; restoring from the intent would restart
        // at the Trelawear terms. A non-null bundle always holds both keys, since
        // onSaveInstanceState writes them.
        showTrelawearTerms = savedInstanceState?.getBoolean(KEY_SHOW_TRELAWEAR_TERMS) ?: intent.getBooleanExtra(
            KEY_SHOW_TRELAWEAR_TERMS,
            false
        )
        showTaliusTerms = savedInstanceState?.getBoolean(KEY_SHOW_TALIUS_TERMS) ?: intent.getBooleanExtra(
            KEY_SHOW_TALIUS_TERMS,
            false
        )

        // Restored terms skip a second download; on a fresh start this is null, so
        // loadTermsOfService fetches from the server.
        termsOfService = savedInstanceState?.getParcelable(KEY_TERMS_OF_SERVICE)

        // The bar is titled even when hidden, so the title is ready if showActionBar is true.
        supportActionBar?.apply {
            title = getString(R.string.agree_to_terms)
            if (!showActionBar) {
                hide()
            }
        }

        setUpUi()

        // load terms of service based on device type. i.e. Trelawear or Talius.
        loadTermsOfService()

        // Reapplied after setUpUi here and again when switching to the Talius terms.
        binding.buttonLayout.visibility = if (!showButtons) View.GONE else View.VISIBLE

        binding.cancelButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            when {
                // In the combined flow only the Trelawear acceptance is cleared; the Talius
                // preference is left as it was.
                showTrelawearTerms && showTaliusTerms -> {
                    PreferenceUtil.putBoolean(context = this, Preference.HAS_ACCEPTED_TRELAWEAR_TERMS_OF_SERVICE, false)
                }

                showTrelawearTerms -> {
                    PreferenceUtil.putBoolean(context = this, Preference.HAS_ACCEPTED_TRELAWEAR_TERMS_OF_SERVICE, false)
                }

                showTaliusTerms -> {
                    PreferenceUtil.putBoolean(context = this, Preference.HAS_ACCEPTED_TALIUS_TERMS_OF_SERVICE, false)
                }
            }
            finish()
        }

        binding.acceptButton.setOnClickListener {
            when {
                // Combined flow: the activity stays open, records only the Trelawear acceptance
                // and moves to the Talius terms. RESULT_OK is set only after that second
                // acceptance.
                showTrelawearTerms && showTaliusTerms -> {
                    PreferenceUtil.putBoolean(context = this, Preference.HAS_ACCEPTED_TRELAWEAR_TERMS_OF_SERVICE, true)
                    // move on to the Talius terms.
                    showTrelawearTerms = false
                    showTaliusTerms = true
                    // Must be cleared, or loadTermsOfService would show the cached Trelawear terms
                    // again instead of downloading the Talius ones.
                    termsOfService = null
                    // clear webview before loading 'another webpage'
                    binding.termsOfServiceWebView.loadUrl("about:blank")
                    setUpUi()
                    binding.buttonLayout.visibility = if (!showButtons) View.GONE else View.VISIBLE
                    // load terms of service based on device type. i.e. Trelawear or Talius.
                    loadTermsOfService()
                }

                showTrelawearTerms -> {
                    PreferenceUtil.putBoolean(context = this, Preference.HAS_ACCEPTED_TRELAWEAR_TERMS_OF_SERVICE, true)
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                showTaliusTerms -> {
                    PreferenceUtil.putBoolean(context = this, Preference.HAS_ACCEPTED_TALIUS_TERMS_OF_SERVICE, true)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }

    }


    private fun setUpUi() {
        LocationUtils.isCountryThailand(context = this)
        val isAustralia = LocationUtils.isCountryAustralia(context = this)
        binding.falCallPendantTitleTextView.gone()

        // The combined flow shows the Trelawear logo because the Trelawear terms are shown first.
        if (showTaliusTerms && showTrelawearTerms) {
            binding.ixsaToLogoImageView.gone()
            binding.pendantLogoImageView.visible()
            binding.logoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.veryLightGray))
            binding.pendantLogoImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.trelawear_logo_no_background
                )
            )
        } else if (showTaliusTerms) {
            binding.logoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            binding.ixsaToLogoImageView.gone()
            if (isAustralia) {
                binding.pendantLogoImageView.visible()
                binding.pendantLogoImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.talius_by_hsc_light
                    )
                )
            } else {
                // Outside Australia this overrides the black background set above and shows the
                // IxsaTo logo instead of the Talius one.
                binding.logoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.veryLightGray))
                binding.ixsaToLogoImageView.visible()
                binding.pendantLogoImageView.gone()
            }
        } else if (showTrelawearTerms) {
            binding.ixsaToLogoImageView.gone()
            binding.pendantLogoImageView.visible()
            binding.logoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.veryLightGray))
            binding.pendantLogoImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.trelawear_logo_no_background
                )
            )
        } else {
            binding.ixsaToLogoImageView.visible()
            binding.pendantLogoImageView.gone()
            binding.logoLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.veryLightGray))
        }
    }

    /**
     * Stores which Terms of Service are shown, and the downloaded Terms of Service.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        // decide, which device based type of Terms of Service do we want to display ?
        outState.putBoolean(KEY_SHOW_TALIUS_TERMS, showTaliusTerms)
        // based on if both Trelawear and Talius need to display their Terms of Service or not.
        outState.putBoolean(KEY_SHOW_TRELAWEAR_TERMS, showTrelawearTerms)
        // keep details of previous Terms of Service.
        outState.putParcelable(KEY_TERMS_OF_SERVICE, termsOfService)
        super.onSaveInstanceState(outState)
    }

    /**
     * Load the Terms of Service from the server, if we haven't yet done so.
     */
    private fun loadTermsOfService() {
        termsOfService?.let {
            // already been downloaded...
            showTermsOfService()
        } ?: run {
            // determine which "phase" we're in: if both Trelawear and Talius terms should appear,
            // show the Trelawear terms first; if only the Trelawear terms should appear, show
            // those; otherwise, show the Talius (HSC) terms.
            val deviceTypes =
                when {
                    // When both are requested, the Trelawear terms come first; the accept handler
                    // then switches to Talius.
                    showTrelawearTerms && showTaliusTerms -> DeviceTypes.TRELAWEAR
                    showTrelawearTerms -> DeviceTypes.TRELAWEAR
                    else -> DeviceTypes.HSC
                }

            // The result is stored before display so it is saved in onSaveInstanceState and
            // survives recreation.
            ServerManager.getTermsOfService(context = this, deviceType = deviceTypes) { response ->
                this.termsOfService = response.value
                showTermsOfService()
            }
        }
    }

    /**
     * Format and display the Terms of Service in a WebView.
     */
    private fun showTermsOfService() {
        // Nothing is shown if the download gave no terms or the terms have no body.
        val termsOfService = this.termsOfService ?: return
        val termsHtml = termsOfService.body ?: return

        binding.termsOfServiceWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }

        // Newlines are replaced with '<br/>' so they display correctly in a WebView.
        val modifiedHtml = termsHtml
            .replace("\\r\\n".toRegex(), "<br/>")
            .replace("\\n".toRegex(), "<br/>")

            // Tabs are replaced with 4 non-breaking spaces:
            .replace("\\t".toRegex(), "&nbsp;".repeat(4))

            // Replace any special characters with HTML Character Entities.
            .replace("\u2122", "&trade;") // TRADE MARK SIGN
            .replace("\u00A9", "&copy;")  // COPYRIGHT SIGN
            .replace("\u00AE", "&reg;")   // REGISTERED SIGN

            .replace("\\u201C|\\u201D".toRegex(), "&quot;") // Double-quotation marks.
            .replace("\u2022", "&bull;") // Bullet
            .replace("\\u2018|\\u2019".toRegex(), "\'") // Single-quotation marks
            .replace("\u00A7", "&sect;") // Section sign

            // Replace any remaining whitespace characters with spaces...
            .replace("\\s".toRegex(), " ")

        // CRLF is replaced before a lone LF so each line break gives one <br/>; any other
        // whitespace left, such as a lone CR, becomes a space. Example: "a\r\nb\tc" becomes
        // "a<br/>b&nbsp;&nbsp;&nbsp;&nbsp;c".
        val html = template.replace(TEMPLATE_BODY_MARKER, modifiedHtml)

        // The HTML is loaded as data with no base URL, so the page is never fetched from a URL.
        binding.termsOfServiceWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

}
