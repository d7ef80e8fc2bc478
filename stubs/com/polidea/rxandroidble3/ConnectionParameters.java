// Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry here serves; the device is simulated.
package com.polidea.rxandroidble3;

/** Connection parameters reported by the simulated link. */
public interface ConnectionParameters {

    /** Supervision timeout in units of 10 ms. */
    int getSupervisionTimeout();
}
