/*
 * Given a GATT service, finds its LED-state characteristic and writes the constructor's byte array
 * to it over the held connection. It returns the Single produced by that write.
 */
package com.ixsato.lite

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService

import com.ixsato.lite.enums.TrelawareCharacteristics
import com.polidea.rxandroidble3.RxBleConnection

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

internal class WritePanicLedStep(private val value: ByteArray, private val connection: RxBleConnection) : Function<BluetoothGattService, SingleSource<out ByteArray>> {
    @Throws(Throwable::class)
    override fun apply(service: BluetoothGattService): SingleSource<out ByteArray> {
        // getCharacteristic returns null when the service lacks this UUID, and the next line then
        // throws NullPointerException.
        val characteristic = service.getCharacteristic(TrelawareCharacteristics.LED_STATE.uuid)
        characteristic.value = value
        // The default write type asks the remote device to acknowledge the write.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        return connection.writeCharacteristic(characteristic, value)
    }
}
