// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

import io.reactivex.rxjava3.core.Observable;

/** A peripheral known by its MAC address. */
public interface RxBleDevice {

    /** Connects; with autoConnect the attempt waits until the device is in range. */
    Observable<RxBleConnection> establishConnection(boolean autoConnect);

    /** Emits each change of the connection state (not the current one). */
    Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges();

    RxBleConnection.RxBleConnectionState getConnectionState();

    /** The advertised name, or null while the device is unknown. */
    String getName();

    String getMacAddress();
}
