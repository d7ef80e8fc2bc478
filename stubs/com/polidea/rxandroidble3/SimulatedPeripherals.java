// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; this is the simulated radio.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble3.exceptions.BleCharacteristicNotFoundException;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Peripherals a run or a test puts in range. Each has a name, a MAC address, an RSSI and GATT
 * services (service UUID to characteristic UUID to value). Scans see the peripherals in range,
 * connections read and write their values, and {@link #notifyValue} plays the peripheral side.
 */
public final class SimulatedPeripherals {
    static final Object LOCK = new Object();
    static final BehaviorSubject<RxBleClient.State> STATE = BehaviorSubject.createDefault(RxBleClient.State.READY);
    /** The peripherals in range, re-emitted on every change. */
    static final BehaviorSubject<List<Peripheral>> ADVERTISING = BehaviorSubject.createDefault(Collections.emptyList());
    private static final Map<String, Peripheral> PERIPHERALS = new LinkedHashMap<>();
    private static final Map<String, SimulatedDevice> DEVICES = new HashMap<>();

    private SimulatedPeripherals() {
    }

    /** Registers (or replaces) a peripheral in range with an RSSI of -50 dBm. */
    public static void register(String name, String macAddress, Map<UUID, Map<UUID, byte[]>> services) {
        register(name, macAddress, -50, services);
    }

    public static void register(String name, String macAddress, int rssi, Map<UUID, Map<UUID, byte[]>> services) {
        synchronized (LOCK) {
            SimulatedDevice device = device(macAddress);
            PERIPHERALS.put(macAddress, new Peripheral(name, macAddress, rssi, services));
            device.inRange();
            publish();
        }
    }

    /** Forgets the peripheral; a connection to it drops. */
    public static void remove(String macAddress) {
        synchronized (LOCK) {
            if (PERIPHERALS.remove(macAddress) != null) {
                device(macAddress).outOfRange();
                publish();
            }
        }
    }

    /** Moves the peripheral out of range (a connection drops) or back in (a waiting connection completes). */
    public static void setInRange(String macAddress, boolean inRange) {
        synchronized (LOCK) {
            registered(macAddress).inRange = inRange;
            if (inRange) {
                device(macAddress).inRange();
            } else {
                device(macAddress).outOfRange();
            }
            publish();
        }
    }

    /** The peripheral sets the characteristic value and notifies (or indicates) it to a connected central. */
    public static void notifyValue(String macAddress, UUID characteristicUuid, byte[] value) {
        synchronized (LOCK) {
            registered(macAddress).write(characteristicUuid, value);
            device(macAddress).notifyValue(characteristicUuid, value.clone());
        }
    }

    /** The current value of the characteristic, e.g. what the app last wrote. */
    public static byte[] value(String macAddress, UUID characteristicUuid) {
        synchronized (LOCK) {
            return registered(macAddress).read(characteristicUuid);
        }
    }

    /** The peripheral changes the connection parameters of a connected link. */
    public static void updateConnectionParameters(String macAddress, int supervisionTimeout) {
        synchronized (LOCK) {
            registered(macAddress);
            device(macAddress).updateConnectionParameters(() -> supervisionTimeout);
        }
    }

    /** Sets the Bluetooth state the clients report; scans need READY. */
    public static void setState(RxBleClient.State state) {
        synchronized (LOCK) {
            STATE.onNext(state);
        }
    }

    /** Drops every connection and peripheral and sets the state back to READY. */
    public static void clear() {
        synchronized (LOCK) {
            for (SimulatedDevice device : DEVICES.values()) {
                device.drop();
            }
            DEVICES.clear();
            PERIPHERALS.clear();
            STATE.onNext(RxBleClient.State.READY);
            publish();
        }
    }

    /** The one device object for this MAC address, as the real adapter keeps one per address. */
    static SimulatedDevice device(String macAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            throw new IllegalArgumentException(macAddress + " is not a valid Bluetooth address");
        }
        synchronized (LOCK) {
            return DEVICES.computeIfAbsent(macAddress, SimulatedDevice::new);
        }
    }

    /** The registered peripheral, in range or not, or null. */
    static Peripheral peripheral(String macAddress) {
        synchronized (LOCK) {
            return PERIPHERALS.get(macAddress);
        }
    }

    private static Peripheral registered(String macAddress) {
        Peripheral peripheral = PERIPHERALS.get(macAddress);
        if (peripheral == null) {
            throw new IllegalArgumentException("No simulated peripheral " + macAddress);
        }
        return peripheral;
    }

    private static void publish() {
        List<Peripheral> inRange = new ArrayList<>();
        for (Peripheral peripheral : PERIPHERALS.values()) {
            if (peripheral.inRange) inRange.add(peripheral);
        }
        ADVERTISING.onNext(inRange);
    }

    static final class Peripheral {
        final String name;
        final String macAddress;
        final int rssi;
        boolean inRange = true;
        private final Map<UUID, Map<UUID, byte[]>> services = new LinkedHashMap<>();

        Peripheral(String name, String macAddress, int rssi, Map<UUID, Map<UUID, byte[]>> services) {
            this.name = name;
            this.macAddress = macAddress;
            this.rssi = rssi;
            for (Map.Entry<UUID, Map<UUID, byte[]>> service : services.entrySet()) {
                this.services.put(service.getKey(), new LinkedHashMap<>(service.getValue()));
            }
        }

        boolean advertisesAll(Collection<UUID> serviceUuids) {
            return services.keySet().containsAll(serviceUuids);
        }

        byte[] read(UUID characteristicUuid) {
            synchronized (LOCK) {
                return characteristics(characteristicUuid).get(characteristicUuid).clone();
            }
        }

        void write(UUID characteristicUuid, byte[] value) {
            synchronized (LOCK) {
                characteristics(characteristicUuid).put(characteristicUuid, value.clone());
            }
        }

        private Map<UUID, byte[]> characteristics(UUID characteristicUuid) {
            for (Map<UUID, byte[]> characteristics : services.values()) {
                if (characteristics.containsKey(characteristicUuid)) return characteristics;
            }
            throw new BleCharacteristicNotFoundException(characteristicUuid);
        }

        /** GATT objects for a discovery; every characteristic can be read, written, notified and indicated. */
        List<BluetoothGattService> gattServices() {
            synchronized (LOCK) {
                int properties = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE;
                int permissions = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;
                List<BluetoothGattService> result = new ArrayList<>();
                for (Map.Entry<UUID, Map<UUID, byte[]>> service : services.entrySet()) {
                    BluetoothGattService gattService = new BluetoothGattService(service.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    for (Map.Entry<UUID, byte[]> entry : service.getValue().entrySet()) {
                        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(entry.getKey(), properties, permissions);
                        characteristic.setValue(entry.getValue().clone());
                        gattService.addCharacteristic(characteristic);
                    }
                    result.add(gattService);
                }
                return result;
            }
        }

        /** Advertising data as AD structures: complete local name (0x09), complete 128-bit service UUIDs (0x07). */
        byte[] scanRecord() {
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            if (name != null) {
                byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
                record.write(nameBytes.length + 1);
                record.write(0x09);
                record.write(nameBytes, 0, nameBytes.length);
            }
            if (!services.isEmpty()) {
                ByteBuffer uuids = ByteBuffer.allocate(16 * services.size()).order(ByteOrder.LITTLE_ENDIAN);
                for (UUID uuid : services.keySet()) {
                    uuids.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
                }
                record.write(uuids.capacity() + 1);
                record.write(0x07);
                record.write(uuids.array(), 0, uuids.capacity());
            }
            return record.toByteArray();
        }
    }
}
