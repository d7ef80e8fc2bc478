package com.ixsato.lite.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ixsato.lite.AppApplication
import com.ixsato.lite.enums.BleActions

/**
 * Keeps the process alive for BLE pendant monitoring. The BLE work itself lives in AppApplication;
 * this service only hands it the start action.
 */
class BleService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppApplication.INSTANCE?.onStartCommand(BleActions.START_BLE_SERVICE)

        // If the system kills the service, it is restarted.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
