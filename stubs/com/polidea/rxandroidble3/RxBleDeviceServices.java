// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.UUID;

/** The services found by a discovery. */
public class RxBleDeviceServices {
    private final List<BluetoothGattService> services;

    public RxBleDeviceServices(List<BluetoothGattService> services) {
        this.services = services;
    }

    public Single<BluetoothGattService> getService(UUID serviceUuid) {
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(serviceUuid)) {
                return Single.just(service);
            }
        }
        return Single.error(new BleCharacteristicNotFoundException(serviceUuid));
    }

    /** The first characteristic with this UUID in any service. */
    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                return Single.just(characteristic);
            }
        }
        return Single.error(new BleCharacteristicNotFoundException(characteristicUuid));
    }
}
