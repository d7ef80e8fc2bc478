// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3.exceptions;

/** Base of the BLE errors the simulated client emits. */
public class BleException extends RuntimeException {

    public BleException(String message) {
        super(message);
    }
}
