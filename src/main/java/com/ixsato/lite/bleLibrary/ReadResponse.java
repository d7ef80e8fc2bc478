package com.ixsato.lite.bleLibrary;

/**
 Contains response of request to read characteristic from remote device.
 */
public class ReadResponse {
    public final GattStatus status;
    /**
     * The array is stored as given, without a copy, so later changes to it show through.
     */
    public final byte[] value;

    public ReadResponse(GattStatus status, byte[] value) {
        this.status = status;
        this.value = value;
    }
}
