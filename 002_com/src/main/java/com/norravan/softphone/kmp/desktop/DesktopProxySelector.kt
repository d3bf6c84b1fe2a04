package com.norravan.softphone.kmp.desktop

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicReference

/**
 * ProxySelector de escritorio que delega la selección en el selector del sistema y registra el
 * último fallo de conexión vía proxy.
 */
class DesktopProxySelector(private val system: ProxySelector) : ProxySelector() {
    /**
     * Connection failures can be reported from several threads at once, so the latest failure is
     * held atomically and each report replaces the previous one.
     */
    private val failure = AtomicReference<ProxyFailure?>(null)

    /** Último fallo de conexión vía el proxy del sistema, o `null` si no ha habido ninguno. */
    val lastFailure: ProxyFailure? get() = failure.get()

    // Sin URI se pregunta directamente al sistema; con URI se pasa por proxiesFor.
    override fun select(uri: URI?): List<Proxy> =
        if (uri == null) system.select(uri) else proxiesFor(uri) { system.select(it) }

    override fun connectFailed(uri: URI?, address: SocketAddress?, error: IOException?) {
        proxyFailureOf(uri, address, error, System.currentTimeMillis())
            .also { current ->
                // Solo se escribe en el registro si el fallo es nuevo o distinto del anterior.
                val previous = failure.getAndSet(current)
                // A repeat of the same failure is not logged again; only a new or different
                // failure writes a line.
                if (previous == null || !previous.sameAs(current)) {
                    println("[NET] ${describeProxyFailure(current)}; queda la conexión directa")
                }
            }
        // Se delega igualmente al selector del sistema.
        system.connectFailed(uri, address, error)
    }
}
