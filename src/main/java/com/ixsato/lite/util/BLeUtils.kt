/*
 * Wraps RxAndroidBle calls for scanning only devices that advertise the service id in
 * trelawearServiceId, and for connecting to a device found that way.
 */
package com.ixsato.lite.util

import android.os.ParcelUuid

import com.ixsato.lite.trelawearServiceId
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanResult
import com.polidea.rxandroidble3.scan.ScanSettings

import io.reactivex.rxjava3.core.Observable

import java.util.UUID

object BLeUtils {

    fun scanForBleDevices(rxBLeClient: RxBleClient): Observable<ScanResult> {
        UUID.fromString(trelawearServiceId)
        val serviceUUID = ParcelUuid.fromString(trelawearServiceId)
        val scanSettings = ScanSettings.Builder().build()
        val scanFilter = ScanFilter.Builder().setServiceUuid(serviceUUID).build()
        return rxBLeClient.scanBleDevices(scanSettings, scanFilter)
    }

    fun connectToBLeDevice(rxBleDevice: RxBleDevice): Observable<RxBleConnection> {
        // autoConnect is true, so the connection waits for the device to become available instead
        // of failing at once; it stays open while the returned Observable is subscribed and closes
        // on dispose.
        return rxBleDevice.establishConnection(true)
    }
}
