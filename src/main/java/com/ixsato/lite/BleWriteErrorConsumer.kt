/*
 * Logs a Throwable's localized message at error level under AppApplication.TAG, without the stack
 * trace.
 */
package com.ixsato.lite

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal object BleWriteErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.tag(AppApplication.TAG).e(throwable.localizedMessage)
    }
}
