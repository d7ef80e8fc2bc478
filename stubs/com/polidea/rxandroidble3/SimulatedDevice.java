// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

import com.polidea.rxandroidble3.RxBleConnection.RxBleConnectionState;
import com.polidea.rxandroidble3.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble3.exceptions.BleException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.UUID;

/** The device side of a MAC address: its connection state and at most one connection. */
final class SimulatedDevice implements RxBleDevice {
    private final String macAddress;
    private final BehaviorSubject<RxBleConnectionState> state = BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED);
    /** The connection being made or open, and the subscriber it goes to. */
    private SimulatedConnection connection;
    private ObservableEmitter<RxBleConnection> emitter;

    SimulatedDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.create(emitter -> {
            synchronized (SimulatedPeripherals.LOCK) {
                if (connection != null) {
                    emitter.onError(new BleAlreadyConnectedException(macAddress));
                    return;
                }
                if (!autoConnect && !isInRange()) {
                    emitter.onError(new BleException("Device " + macAddress + " is not in range"));
                    return;
                }
                SimulatedConnection opened = new SimulatedConnection(this);
                connection = opened;
                this.emitter = emitter;
                emitter.setCancellable(() -> close(opened, null));
                state.onNext(RxBleConnectionState.CONNECTING);
                inRange();
            }
        });
    }

    @Override
    public Observable<RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged().skip(1);
    }

    @Override
    public RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public String getName() {
        SimulatedPeripherals.Peripheral peripheral = SimulatedPeripherals.peripheral(macAddress);
        return peripheral == null ? null : peripheral.name;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    private boolean isInRange() {
        SimulatedPeripherals.Peripheral peripheral = SimulatedPeripherals.peripheral(macAddress);
        return peripheral != null && peripheral.inRange;
    }

    /** The peripheral behind an open connection; throws once that connection is gone. */
    SimulatedPeripherals.Peripheral peripheralFor(SimulatedConnection asking) {
        synchronized (SimulatedPeripherals.LOCK) {
            if (asking != connection || state.getValue() != RxBleConnectionState.CONNECTED) {
                throw new BleException("Disconnected from " + macAddress);
            }
            return SimulatedPeripherals.peripheral(macAddress);
        }
    }

    /** Completes a waiting connection when the peripheral is in range. */
    void inRange() {
        if (connection != null && state.getValue() == RxBleConnectionState.CONNECTING && isInRange()) {
            state.onNext(RxBleConnectionState.CONNECTED);
            emitter.onNext(connection);
        }
    }

    /** Drops an open connection; a waiting one keeps waiting. */
    void outOfRange() {
        if (connection != null && state.getValue() == RxBleConnectionState.CONNECTED) {
            // Link drops reach the subscriber as a plain BleException in this stub, where
            // RxAndroidBle emits its BleDisconnectedException subclass.
            close(connection, new BleException("Disconnected from " + macAddress));
        }
    }

    /** Drops any connection, open or waiting. */
    void drop() {
        if (connection != null) {
            close(connection, new BleException("Disconnected from " + macAddress));
        }
    }

    void notifyValue(UUID characteristicUuid, byte[] value) {
        if (connection != null && state.getValue() == RxBleConnectionState.CONNECTED) {
            connection.notifyValue(characteristicUuid, value);
        }
    }

    void updateConnectionParameters(ConnectionParameters parameters) {
        if (connection != null && state.getValue() == RxBleConnectionState.CONNECTED) {
            connection.updateConnectionParameters(parameters);
        }
    }

    /** Ends the connection: by the app (error null) or by the link (error given to the subscriber). */
    private void close(SimulatedConnection closing, BleException error) {
        synchronized (SimulatedPeripherals.LOCK) {
            if (closing != connection) return;
            ObservableEmitter<RxBleConnection> subscriber = emitter;
            connection = null;
            emitter = null;
            if (error == null) {
                state.onNext(RxBleConnectionState.DISCONNECTING);
            }
            closing.close(error != null ? error : new BleException("Disconnected from " + macAddress));
            state.onNext(RxBleConnectionState.DISCONNECTED);
            if (error != null) {
                subscriber.onError(error);
            }
        }
    }
}
