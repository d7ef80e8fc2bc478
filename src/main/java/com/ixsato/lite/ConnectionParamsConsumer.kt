/*
 * Receives negotiated connection parameters and reads their supervision timeout, but neither
 * stores nor acts on the value, so each call leaves no lasting effect.
 */
package com.ixsato.lite

import com.polidea.rxandroidble3.ConnectionParameters

import io.reactivex.rxjava3.functions.Consumer

internal object ConnectionParamsConsumer : Consumer<ConnectionParameters> {
    @Throws(Throwable::class)
    override fun accept(connectionParams: ConnectionParameters) {
        connectionParams.supervisionTimeout
    }
}
