/*
 * Reports whether a connected network exists, and lets callers subscribe to and unsubscribe from
 * changes in the availability of internet-capable networks. listenForNetworkAvailabilityChange
 * registers a callback and returns it. The caller must keep that callback and later hand it to
 * stopListeningForNetworkAvailabilityChange to unregister it.
 */
package com.ixsato.lite.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

object NetworkConnectivityUtil {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Reads the active network's info; a missing ConnectivityManager or no active network
        // yields false.
        return connectivityManager?.activeNetworkInfo?.isConnected ?: false
    }

    fun listenForNetworkAvailabilityChange(
        context: Context,
        onChange: (isAvailable: Boolean) -> Unit
    ): ConnectivityManager.NetworkCallback {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Only networks that offer the internet capability reach the callback below.
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Holds every network currently reported available, so losing one of several does not
            // report offline.
            private val availableNetworks = mutableSetOf<Network>()
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                availableNetworks.add(network)
                onChange(true)
            }
            override fun onLost(network: Network) {
                super.onLost(network)
                availableNetworks.remove(network)
                // Example: with Wi-Fi and cellular both in the set, losing Wi-Fi leaves cellular
                // and reports true; losing cellular afterwards empties the set and reports false.
                onChange(availableNetworks.isNotEmpty())
            }
            override fun onUnavailable() {
                super.onUnavailable()
                onChange(false)
            }
        }
        // If the service is missing, nothing is registered, but the callback is still returned.
        connectivityManager?.registerNetworkCallback(request, networkCallback)
        return networkCallback
    }

    fun stopListeningForNetworkAvailabilityChange(
        context: Context,
        networkCallback: ConnectivityManager.NetworkCallback?
    ) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A null callback or a missing service makes this a no-op.
        if (networkCallback != null && connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
