package com.ixsato.lite.bleLibrary;

import android.bluetooth.BluetoothDevice;

/**
 * This class is meant as a wrapper around the BluetoothDevice.BOND_* events
 */
public enum BondState {
    /**
     * Indicates the remote device is not bonded (paired).
     */
    NONE(BluetoothDevice.BOND_NONE),

    /**
     * Indicates bonding (pairing) is in progress with the remote device.
     */
    BONDING(BluetoothDevice.BOND_BONDING),

    /**
     * Indicates the remote device is bonded (paired).
     */
    BONDED(BluetoothDevice.BOND_BONDED);

    /**
     * Raw BluetoothDevice.BOND_* constant.
     */
    public final int value;

    BondState(final int value) {
        this.value = value;
    }

    /**
     * Any unrecognized value falls back to NONE, so it cannot be told apart from "not bonded".
     */
    public static BondState fromValue(final int value) {
        for (final BondState state : values()) {
            if (state.value == value) return state;
        }
        return NONE;
    }
}
