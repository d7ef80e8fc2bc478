package com.ixsato.lite

/**
 * Only resets AppApplication.settingUpBle to false; it opens no connection itself.
 */
internal class ConnectToBleDeviceRunnable : Runnable {
    override fun run() {
        AppApplication.settingUpBle = false
    }
}
