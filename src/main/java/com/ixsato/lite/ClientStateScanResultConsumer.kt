/*
 * Receives each scan result and reads its scan record, but stores nothing and acts on nothing, so
 * accepting a result leaves no lasting effect.
 */
package com.ixsato.lite

import com.polidea.rxandroidble3.RxBleScanResult

import io.reactivex.rxjava3.functions.Consumer

internal object ClientStateScanResultConsumer : Consumer<RxBleScanResult> {
    @Throws(Throwable::class)
    override fun accept(rxBleScanResult: RxBleScanResult) {
        rxBleScanResult.scanRecord
    }
}
