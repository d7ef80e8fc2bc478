// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.CompletableSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;

/** A connection to a simulated peripheral; its operations act on the registered values. */
final class SimulatedConnection implements RxBleConnection {
    /** Largest ATT MTU Bluetooth allows. */
    private static final int MAX_MTU = 517;
    private final SimulatedDevice device;
    private final PublishSubject<Map.Entry<UUID, byte[]>> notifications = PublishSubject.create();
    private final PublishSubject<ConnectionParameters> parameters = PublishSubject.create();
    /** Errors when the connection ends; the value streams then complete, so a chain gets the error once. */
    private final CompletableSubject ended = CompletableSubject.create();

    SimulatedConnection(SimulatedDevice device) {
        this.device = device;
    }

    @Override
    public Single<Integer> requestMtu(int mtu) {
        return Single.fromCallable(() -> {
            device.peripheralFor(this);
            // The requested MTU, capped at 517, is returned without any exchange with the
            // peripheral, unlike RxAndroidBle, which emits the MTU the peripheral actually
            // negotiates, which may be lower.
            return Math.min(mtu, MAX_MTU);
        });
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        return Single.fromCallable(() -> new RxBleDeviceServices(device.peripheralFor(this).gattServices()));
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
        return valuesOf(characteristic.getUuid());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
        // Indications are served exactly like notifications here, with no Client Characteristic
        // Configuration descriptor write, unlike RxAndroidBle, which enables indications on the
        // peripheral through that descriptor.
        return valuesOf(characteristic.getUuid());
    }

    @Override
    public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        return writeCharacteristic(characteristic.getUuid(), data);
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        return Single.fromCallable(() -> {
            device.peripheralFor(this).write(characteristicUuid, data);
            return data;
        });
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
        return Single.fromCallable(() -> device.peripheralFor(this).read(characteristicUuid));
    }

    @Override
    public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
        return parameters;
    }

    /** Emits the value stream, then stays open until the connection ends (with its error). */
    private Observable<Observable<byte[]>> valuesOf(UUID characteristicUuid) {
        return Observable.defer(() -> {
            device.peripheralFor(this).read(characteristicUuid);
            Observable<byte[]> values = notifications
                    .filter(entry -> entry.getKey().equals(characteristicUuid))
                    .map(Map.Entry::getValue);
            return Observable.just(values).concatWith(ended);
        });
    }

    void notifyValue(UUID characteristicUuid, byte[] value) {
        notifications.onNext(new AbstractMap.SimpleImmutableEntry<>(characteristicUuid, value));
    }

    void updateConnectionParameters(ConnectionParameters update) {
        parameters.onNext(update);
    }

    void close(Throwable error) {
        notifications.onComplete();
        parameters.onError(error);
        ended.onError(error);
    }
}
