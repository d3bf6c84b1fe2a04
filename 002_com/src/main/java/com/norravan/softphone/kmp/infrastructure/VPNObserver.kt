/*
 * Reports whether a VPN-style network interface is present, gated by a remote config flag. When
 * the flag is on, isConnected returns a cold flow that checks local interface names every three
 * seconds and emits each result. When the flag is off, it emits a single false. The flag is read
 * at each isConnected call, not only at construction.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import java.net.NetworkInterface
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class VPNObserver(
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase
) {

    init {
        val isEnabled = getRemoteConfigUseCase().isVPNObserverEnable
        println("$TAG VPNObserver is ${if (isEnabled) "enabled" else "disabled"}")
    }

    /**
     * Returns a Flow that emits true if ANY VPN is connected, false otherwise.
     * Uses periodic check every 3 seconds.
     */
    fun isConnected(): Flow<Boolean> {
        return if (getRemoteConfigUseCase().isVPNObserverEnable) {
            flow {
                // Polls until the collector cancels; the delay is where cancellation takes effect.
                while (true) {
                    val isVPN = checkVpn()
                    println("$TAG VPN status: $isVPN")
                    emit(isVPN)
                    delay(CHECK_INTERVAL_MS)
                }
            }
        } else {
            flowOf(false)
        }
    }

    private fun checkVpn(): Boolean {
        return try {
            // Names are lowercased first, so "TUN0" matches like "tun0", and "wg-wireguard"
            // matches by substring.
            NetworkInterface.getNetworkInterfaces().toList().any { networkInterface ->
                val name = networkInterface.name.lowercase()
                name.startsWith("tun") || // Generic VPN tunnel (OpenVPN, etc.)
                name.startsWith("tap") || // OpenVPN TAP mode
                name.startsWith("ppp") || // PPP VPN
                name.startsWith("vpn") || // Direct VPN interface
                name.contains("wireguard") // WireGuard
            }
        } catch (e: Exception) {
            println("$TAG Error checking VPN: ${e.message}")
            // Any failure while listing interfaces is reported as no VPN rather than ending the
            // flow.
            false
        }
    }

    companion object {
        private const val TAG = "[VPN_OBSERVER]"
        private const val CHECK_INTERVAL_MS = 3000L
    }
}
