package com.ixsato.lite

import io.reactivex.rxjava3.functions.Consumer

/**
 * Accepts a Throwable and does nothing with it, neither logging nor rethrowing.
 */
internal object OnCreateErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
