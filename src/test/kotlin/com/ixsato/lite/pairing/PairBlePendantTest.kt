package com.ixsato.lite.pairing

import android.content.Intent
import com.ixsato.lite.ui.pairing.TrelawearAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.TrelawearPairingActivity
import com.ixsato.lite.ui.pairing.TvsnAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.TvsnPairingActivity
import com.ixsato.lite.service.NotificationService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairBlePendantTest : PairingTest() {

    @Test
    fun pairsTrelawearPendantThenResetsIt() {
        signedInElder()
        pendant(rssi = -80)
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant")
        val pairing = next(TrelawearPairingActivity::class.java)
        tap(pairing, "Start scanning")
        // A pendant farther than -60 dBm is not taken: the scan goes on.
        letPass(5)
        assertEquals(listOf("Cancel"), visibleTexts(pairing).filter { it == "Cancel" })
        assertEquals(emptyList<String>(), dialogTexts())
        pendant(rssi = -50)
        assertEquals(listOf("Connection Successful", "IxsaTo Lite is now connected to your pendant."), awaitDialog())
        assertEquals("1", String(SimulatedPeripherals.value(mac, led)))
        tap(pairing, "Continue", inDialog = true)
        next(SubscriptionSetupActivity::class.java)

        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "Trelawear Pendant")
        val paired = next(TrelawearAlreadyPairedActivity::class.java)
        tap(paired, "Pendant home page")
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        tap(paired, "Reset pairing")
        tap(paired, "Yes", inDialog = true)
        awaitDialog()
        tap(paired, "Continue", inDialog = true)
        next(SubscriptionSetupActivity::class.java)
    }

    @Test
    fun pairsTvsnPendantThenShowsItPaired() {
        val id = signedInElder("Australia").id
        pendant(rssi = -50)
        tap(start(ElderChooseSetUpActivity::class.java), "TVSN Setup")
        val pairing = next(TvsnPairingActivity::class.java)
        tap(pairing, "TVSN Setup")
        awaitDialog()
        tap(pairing, "Continue", inDialog = true)
        assertTrue("TVSN Subscription" in visibleTexts(next(SubscriptionSetupActivity::class.java)))

        // The server reports the TVSN plan bought (a push) and the pendant active.
        server.findUser(id)!!.trelawearActive = true
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(RemoteMessage(
            mapOf("category" to "FCN-SERVER-SUBSCRIPTION-STATUS", "custom_payload" to """{"product_ids":["tvsn_pendant_monitor_3_month"]}"""), "m1"))
        tap(start(ElderChooseSetUpActivity::class.java), "IxsaTo Pendant")
        tap(next(ChooseAccessoryActivity::class.java), "TVSN Pendant Connected")
        val paired = next(TvsnAlreadyPairedActivity::class.java)
        tap(paired, "Pendant home page")
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        tap(paired, "Reset pairing")
        tap(paired, "Yes", inDialog = true)
        awaitDialog()
        tap(paired, "Continue", inDialog = true)
        assertTrue(paired.isFinishing)
    }
}
