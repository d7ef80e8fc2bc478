// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3.scan;

/** Scan settings; the simulated scan has none to choose. */
public class ScanSettings {

    public static class Builder {

        public ScanSettings build() {
            return new ScanSettings();
        }
    }
}
