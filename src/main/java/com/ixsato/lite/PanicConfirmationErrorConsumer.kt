package com.ixsato.lite

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

/**
 * Logs a Throwable with its stack trace through Timber at error level, with no explicit tag.
 */
internal object PanicConfirmationErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
