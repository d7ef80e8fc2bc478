package com.ixsato.lite

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

/**
 * Logs "success" at debug level under AppApplication.TAG and ignores the received characteristic
 * bytes.
 */
internal object PanicConfirmationSuccessConsumer : Consumer<ByteArray> {
    override fun accept(characteristicValue: ByteArray) {
        Timber.tag(AppApplication.TAG).d("success")
    }
}
