/*
 * Maps discovered device services to a Single for one GATT service, chosen by the UUID fixed at
 * construction. It keeps no state between calls, so one instance can be reused.
 */
package com.ixsato.lite

import android.bluetooth.BluetoothGattService

import com.polidea.rxandroidble3.RxBleDeviceServices

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import java.util.UUID

internal class GetPanicServiceStep(private val serviceUuid: UUID): Function<RxBleDeviceServices, SingleSource<out BluetoothGattService>> {
    @Throws(Throwable::class)
    override fun apply(deviceServices: RxBleDeviceServices): SingleSource<out BluetoothGattService> {
        // The lookup, and what happens when the UUID is absent, is left entirely to
        // RxBleDeviceServices.getService.
        return deviceServices.getService(serviceUuid)
    }
}
