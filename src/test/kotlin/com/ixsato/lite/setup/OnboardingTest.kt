/*
 * Steps through onboarding from a first start: RootActivity leads to setup entry, which opens the
 * onboarding screen. On each of the three pages, Continue moves the tab dots and the resumed
 * fragment on, and after the third the screen finishes and its result goes back to setup entry. A
 * second start then checks that setup entry opens no further screen.
 */
package com.ixsato.lite.setup

import android.os.Looper
import com.google.android.material.tabs.TabLayout
import com.ixsato.lite.R
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.onboarding.*
import com.ixsato.lite.ui.setup.SetupEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The three onboarding pages a new user steps through before setup, only the first time. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : SetupTest() {

    @Test
    fun onboardingPagesAreShownOnce() {
        open<RootActivity>(RootActivity.createIntent(app))
        val entry = follow<SetupEntryActivity>()
        // The screen setup entry started, kept so its result can be handed back by intent later.
        val intent = nextScreen()
        val onboarding = open<OnboardingActivity>(intent)
        val pages = (0 until 3).map {
            assertEquals(it, onboarding.findViewById<TabLayout>(R.id.pagerDots).selectedTabPosition)
            // The only resumed fragment is the page being shown.
            val page = onboarding.supportFragmentManager.fragments.single { f -> f.isResumed }
            onboarding.tap(R.id.continueButton)
            shadowOf(Looper.getMainLooper()).idle()
            page.javaClass
        }
        assertEquals(listOf(OnboardingManualFragment::class.java, OnboardingFallFragment::class.java,
            OnboardingMonitoringFragment::class.java), pages)
        assertTrue(onboarding.isFinishing)
        // Hands back the finished screen's result code, as the system would on return.
        shadowOf(entry).receiveResult(intent, shadowOf(onboarding).resultCode, null)

        // The next start stays on setup entry.
        open<RootActivity>(RootActivity.createIntent(app))
        follow<SetupEntryActivity>()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads started intents until none are left; none may name a screen, so onboarding is not
        // opened again.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component != null })
    }
}
