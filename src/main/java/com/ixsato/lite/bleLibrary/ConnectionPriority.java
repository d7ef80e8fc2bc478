package com.ixsato.lite.bleLibrary;

import android.bluetooth.BluetoothGatt;

/**
 * Wrapper around the BluetoothGatt.CONNECTION_PRIORITY_* values
 */
public enum ConnectionPriority {
    /**
     * Use the connection parameters recommended by the Bluetooth SIG.
     * This is the default value if no connection parameter update is requested.
     */
    BALANCED(BluetoothGatt.CONNECTION_PRIORITY_BALANCED),

    /**
     * Request a high priority, low latency connection.
     * An application should only request high priority connection parameters to transfer large amounts of data over LE quickly.
     * Once the transfer is complete, the application should request BALANCED connection parameters
     * to reduce energy use.
     */
    HIGH(BluetoothGatt.CONNECTION_PRIORITY_HIGH),

    /**
     * Request low power, reduced data rate connection parameters.
     */
    LOW_POWER(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);

    /**
     * Raw BluetoothGatt.CONNECTION_PRIORITY_* constant, passed to the platform as is.
     */
    public final int value;

    /**
     * There is no reverse lookup from an int here, unlike BondState.
     */
    ConnectionPriority(final int value) {
        this.value = value;
    }
}
