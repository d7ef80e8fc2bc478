package com.ixsato.lite.bleLibrary;

import android.bluetooth.BluetoothGatt;

/**
 * Wrapper around the BluetoothGatt.GATT_* status codes
 */
public enum GattStatus {
    /**
     * The operation completed successfully
     */
    SUCCESS(BluetoothGatt.GATT_SUCCESS),

    /**
     * The characteristic or descriptor may not be read
     */
    READ_NOT_PERMITTED(BluetoothGatt.GATT_READ_NOT_PERMITTED),

    /**
     * The characteristic or descriptor may not be written
     */
    WRITE_NOT_PERMITTED(BluetoothGatt.GATT_WRITE_NOT_PERMITTED),

    /**
     * The operation needs authentication
     */
    INSUFFICIENT_AUTHENTICATION(BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION),

    /**
     * The remote device does not support the request
     */
    REQUEST_NOT_SUPPORTED(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED),

    /**
     * The read or write offset is past the value
     */
    INVALID_OFFSET(BluetoothGatt.GATT_INVALID_OFFSET),

    /**
     * The written value has the wrong length
     */
    INVALID_ATTRIBUTE_LENGTH(BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH),

    /**
     * The operation needs encryption
     */
    INSUFFICIENT_ENCRYPTION(BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION),

    /**
     * The connection is congested
     */
    CONNECTION_CONGESTED(BluetoothGatt.GATT_CONNECTION_CONGESTED),

    /**
     * Any other failure
     */
    FAILURE(BluetoothGatt.GATT_FAILURE);

    /**
     * Raw BluetoothGatt.GATT_* constant.
     */
    public final int value;

    GattStatus(final int value) {
        this.value = value;
    }
}
