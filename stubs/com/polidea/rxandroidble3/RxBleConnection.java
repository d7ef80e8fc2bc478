// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.UUID;

/** An open GATT link to a peripheral; every operation errors once the link is gone. */
public interface RxBleConnection {

    enum RxBleConnectionState { CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED }

    /** Emits the negotiated MTU. */
    Single<Integer> requestMtu(int mtu);

    Single<RxBleDeviceServices> discoverServices();

    /** Emits one observable of the values the peripheral notifies on the characteristic. */
    Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic);

    /** Emits one observable of the values the peripheral indicates on the characteristic. */
    Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic);

    Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data);

    Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    Single<byte[]> readCharacteristic(UUID characteristicUuid);

    Observable<ConnectionParameters> observeConnectionParametersUpdates();
}
