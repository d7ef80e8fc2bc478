package com.ixsato.lite.help

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: the location service finds the position, stores and broadcasts it, with no address to be had. */
@RunWith(RobolectricTestRunner::class)
class LocationTest : ElderJobTest() {

    @Test
    fun agreeingAccurateFixesAreStoredAndBroadcastThoughGeocodingFails() {
        var broadcasts = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("com.ixsato.lite.broadcast.location_determined"))

        // Fixes no closer than 15 m are not taken.
        val vague = reportLocation(51.5, -0.12, accuracy = 40f)
        assertFalse(shadowOf(vague).isStoppedBySelf)
        assertNull(PreferenceUtil.getDouble(app, Preference.LAST_LOCATION_LATITUDE))

        val service = reportLocation(40.7, -74.0)
        waitFor("the broadcast") { broadcasts == 1 }
        assertEquals(40.70002, PreferenceUtil.getDouble(app, Preference.LAST_LOCATION_LATITUDE)!!, 1e-9)
        assertEquals(-74.0, PreferenceUtil.getDouble(app, Preference.LAST_LOCATION_LONGITUDE)!!, 1e-9)
        assertNull(PreferenceUtil.getString(app, Preference.LAST_LOCATION_CITY))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
