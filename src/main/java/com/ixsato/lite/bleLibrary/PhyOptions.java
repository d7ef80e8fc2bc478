package com.ixsato.lite.bleLibrary;

import android.bluetooth.BluetoothDevice;

/**
 * Wrapper around the BluetoothDevice.PHY_OPTION_* values
 */
public enum PhyOptions {
    /**
     * No preferred coding
     */
    NO_PREFERRED(BluetoothDevice.PHY_OPTION_NO_PREFERRED),

    /**
     * Prefer the S=2 coding
     */
    S2(BluetoothDevice.PHY_OPTION_S2),

    /**
     * Prefer the S=8 coding
     */
    S8(BluetoothDevice.PHY_OPTION_S8);

    /**
     * Raw BluetoothDevice.PHY_OPTION_* constant, passed to the platform as is.
     */
    public final int value;

    PhyOptions(final int value) {
        this.value = value;
    }
}
