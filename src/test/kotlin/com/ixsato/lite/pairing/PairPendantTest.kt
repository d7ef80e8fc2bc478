package com.ixsato.lite.pairing

import com.ixsato.lite.AppApplication
import com.ixsato.lite.ui.pairing.IxsaToPendantAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.IxsaToPendantPairingActivity
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.SimulatedBeacons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairPendantTest : PairingTest() {

    /** The pendant's panic button held down: it advertises the panic UUID with its serial as major and minor. */
    private val panic = Beacon(Identifier.parse("62d1ef2b-105e-4657-a83c-723160c37ff9"), Identifier.parse("0x0012"),
        Identifier.parse("0x3456"), 0.5)

    /**
     * Holds the pendant's button. The app takes one beacon press per 30 s of real time (a static
     * timestamp that outlives a test); the test can't wait that long, so that time is let pass.
     */
    private fun pressPanic() {
        AppApplication::class.java.getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, 0L)
        SimulatedBeacons.add(panic)
    }

    @Test
    fun pairsIBeaconPendantAfterATimeoutThenShowsItPaired() {
        val id = signedInElder().id
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "IxsaTo Pendant")
        val pairing = next(IxsaToPendantPairingActivity::class.java)
        tap(pairing, "Start pairing")
        tap(pairing, "Continue")
        // No press within the minute: the countdown ends in an error that offers a retry.
        letPass(61)
        assertEquals(listOf("Pairing Unsuccessful", "The IxsaTo pendant could not be registered. Please try again."), dialogTexts())
        tap(pairing, "Retry", inDialog = true)
        pressPanic()
        waitFor("the pendant") { "Your Talius pendant is ready." in visibleTexts(pairing) }
        assertTrue("00123456" in visibleTexts(pairing))
        assertEquals("123456", PreferenceUtil.getString(app, Preference.HSC_BEACON_SERIAL_NUMBER))
        tap(pairing, "Continue")
        next(SubscriptionSetupActivity::class.java)

        // Once the server has the pendant active, the chooser shows it connected and opens the paired screen.
        SimulatedBeacons.remove(panic)
        server.findUser(id)!!.hscActive = true
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "IxsaTo Pendant Connected")
        val paired = next(IxsaToPendantAlreadyPairedActivity::class.java)
        tap(paired, "Pair a different pendant")
        tap(paired, "Yes", inDialog = true)
        assertEquals("", PreferenceUtil.getString(app, Preference.HSC_BEACON_SERIAL_NUMBER))
        tap(paired, "Continue")
        pressPanic()
        waitFor("the pendant again") { "Your Talius pendant is ready and connected." in visibleTexts(paired) }
        assertEquals("123456", PreferenceUtil.getString(app, Preference.HSC_BEACON_SERIAL_NUMBER))
        tap(paired, "Close")
        assertFalse(AppApplication.isSettingUpBeacon)
    }
}
