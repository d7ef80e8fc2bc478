/*
 * Serves as the first step of characteristic discovery. It saves the discovered services in a
 * shared Ref box, then asks them for the button-state characteristic as a Single.
 */
package com.ixsato.lite

import android.bluetooth.BluetoothGattCharacteristic

import com.ixsato.lite.enums.TrelawareCharacteristics
import com.polidea.rxandroidble3.RxBleDeviceServices

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import kotlin.jvm.internal.Ref

internal class DiscoverBleServicesStep1(private val services: Ref.ObjectRef<RxBleDeviceServices?>) : Function<RxBleDeviceServices, SingleSource<out BluetoothGattCharacteristic>> {
    @Throws(Throwable::class)
    override fun apply(deviceServices: RxBleDeviceServices): SingleSource<out BluetoothGattCharacteristic> {
        // This store must happen before returning, because a later step given the same box, such
        // as DiscoverBleServicesStep2, reads it with !! and throws if it is still null.
        services.element = deviceServices
        return deviceServices.getCharacteristic(TrelawareCharacteristics.BUTTON_STATE.uuid)
    }
}
