package com.ixsato.lite

/**
 * Only resets AppApplication.isSettingUpBle to false; it opens no connection itself.
 */
internal class ConnectToBleDeviceRunnable : Runnable {
    override fun run() {
        AppApplication.isSettingUpBle = false
    }
}
