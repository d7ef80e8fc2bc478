// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

import android.content.Context;
import android.os.ParcelUuid;

import com.polidea.rxandroidble3.exceptions.BleException;
import com.polidea.rxandroidble3.scan.ScanFilter;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import io.reactivex.rxjava3.core.Observable;

import java.util.Arrays;
import java.util.UUID;

/** Entry point; every client works over the peripherals in {@link SimulatedPeripherals}. */
public abstract class RxBleClient {

    public enum State {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSION_NOT_GRANTED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    public static RxBleClient create(Context context) {
        return new Simulated();
    }

    /** Throws IllegalArgumentException for a malformed MAC address. */
    public abstract RxBleDevice getBleDevice(String macAddress);

    /** Emits the current state, then each change. */
    public abstract Observable<State> observeStateChanges();

    /** Legacy scan: peripherals advertising all the given service UUIDs. */
    @Deprecated
    public abstract Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs);

    /** Peripherals passing any of the filters (all of them when there is none). */
    public abstract Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters);

    private static final class Simulated extends RxBleClient {

        @Override
        public RxBleDevice getBleDevice(String macAddress) {
            return SimulatedPeripherals.device(macAddress);
        }

        @Override
        public Observable<State> observeStateChanges() {
            return SimulatedPeripherals.STATE.distinctUntilChanged();
        }

        @Override
        @Deprecated
        public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
            return advertisements()
                    .filter(p -> p.advertisesAll(Arrays.asList(filterServiceUUIDs)))
                    .map(p -> new RxBleScanResult(p.scanRecord()));
        }

        @Override
        public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
            return advertisements()
                    .filter(p -> passes(p, scanFilters))
                    .map(p -> new ScanResult(SimulatedPeripherals.device(p.macAddress), p.rssi));
        }

        private static boolean passes(SimulatedPeripherals.Peripheral peripheral, ScanFilter[] scanFilters) {
            if (scanFilters.length == 0) return true;
            for (ScanFilter filter : scanFilters) {
                ParcelUuid serviceUuid = filter.getServiceUuid();
                if (serviceUuid == null || peripheral.advertisesAll(Arrays.asList(serviceUuid.getUuid()))) {
                    return true;
                }
            }
            return false;
        }

        /** Each in-range peripheral, again whenever the set of peripherals in range changes. */
        private static Observable<SimulatedPeripherals.Peripheral> advertisements() {
            return Observable.defer(() -> {
                State state = SimulatedPeripherals.STATE.getValue();
                if (state != State.READY) {
                    return Observable.error(new BleException("Bluetooth cannot scan: " + state));
                }
                return SimulatedPeripherals.ADVERTISING.flatMapIterable(list -> list);
            });
        }
    }
}
