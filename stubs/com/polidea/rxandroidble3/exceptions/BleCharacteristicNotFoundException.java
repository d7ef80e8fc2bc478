// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3.exceptions;

import java.util.UUID;

/** Emitted when a discovered peripheral has no service or characteristic with the asked UUID. */
public class BleCharacteristicNotFoundException extends BleException {

    public BleCharacteristicNotFoundException(UUID uuid) {
        super("Characteristic or service not found with UUID " + uuid);
    }
}
