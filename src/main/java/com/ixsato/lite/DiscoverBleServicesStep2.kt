/*
 * Serves as the second step of characteristic discovery. It stores the incoming characteristic in
 * the buttonCharacteristic box, then looks up the LED-state characteristic from the services held
 * in the shared services box.
 */
package com.ixsato.lite

import android.bluetooth.BluetoothGattCharacteristic

import com.ixsato.lite.enums.TrelawareCharacteristics
import com.polidea.rxandroidble3.RxBleDeviceServices

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

import kotlin.jvm.internal.Ref

internal class DiscoverBleServicesStep2(private val buttonCharacteristic: Ref.ObjectRef<BluetoothGattCharacteristic?>, private val services: Ref.ObjectRef<RxBleDeviceServices?>) : Function<BluetoothGattCharacteristic, SingleSource<out BluetoothGattCharacteristic>> {
    @Throws(Throwable::class)
    override fun apply(characteristic: BluetoothGattCharacteristic): SingleSource<out BluetoothGattCharacteristic> {
        buttonCharacteristic.element = characteristic
        // The services box must already be filled, as DiscoverBleServicesStep1 does. If it is
        // null, !! throws NullPointerException inside apply, and the enclosing Rx chain then ends
        // with that error.
        return services.element!!.getCharacteristic(TrelawareCharacteristics.LED_STATE.uuid)
    }
}
