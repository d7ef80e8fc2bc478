// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

/** Result of the legacy scan: the advertisement record of one simulated peripheral. */
public class RxBleScanResult {
    private final byte[] scanRecord;

    public RxBleScanResult(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
