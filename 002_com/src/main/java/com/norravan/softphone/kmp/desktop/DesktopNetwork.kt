/*
 * Decides how desktop connections pick a proxy and reports that choice for diagnostics. It
 * installs a wrapping default proxy selector and a Coil image loader backed by the platform HTTP
 * client. `proxiesFor` routes loopback hosts direct and makes sure a direct route is always on the
 * list. Other helpers turn proxy failures and the selector's choice into short strings with
 * credentials masked, and `systemProxyReport` gathers those strings as key/value pairs.
 */
package com.norravan.softphone.kmp.desktop

import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.Uri
import coil3.network.ktor3.KtorNetworkFetcherFactory
import com.norravan.softphone.core_data.network.platformHttpClient
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Instant
import java.util.Locale

/** Wraps the JVM's default proxy selector in a [DesktopProxySelector], once. */
fun installDesktopProxySelector() {
    // With no default selector there is nothing to wrap, so nothing is installed.
    val current = ProxySelector.getDefault() ?: return
    // Repeated calls would otherwise wrap the wrapper again.
    if (current !is DesktopProxySelector) {
        ProxySelector.setDefault(DesktopProxySelector(current))
    }
}

/**
 * Installs the singleton [ImageLoader], built around [platformHttpClient], so
 * remote images in the Compose tree load over the platform client.
 */
fun installDesktopImageLoader() {
    SingletonImageLoader.setSafe { context ->
        ImageLoader.Builder(context)
            .components {
                add(KtorNetworkFetcherFactory(httpClient = { platformHttpClient() }), Uri::class)
            }
            .build()
    }
}

/**
 * Set but unused in the code shown.
 */
private const val TAG = "[NET]"

private const val MAX_ERROR_LENGTH = 200

/**
 * Accepts any host made of 127 followed by three 1–3 digit groups.
 */
private val LOOPBACK_V4 = Regex("127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")

/** Matches the `user:pass@` part of a proxy URL. */
private val PROXY_CREDENTIALS = Regex("(^|//)[^@/\\s]+@")

/**
 * Loopback targets always go direct; otherwise the system's choice is used,
 * with a direct fallback appended when it contains none.
 */
fun proxiesFor(uri: URI, system: (URI) -> List<Proxy?>?): List<Proxy> {
    // Loopback skips the system selector entirely, so a configured proxy can never intercept local
    // targets.
    if (isLoopbackHost(uri.host)) {
        return listOf(Proxy.NO_PROXY)
    }
    // Null lists and null entries are dropped, and duplicates are removed.
    val chosen = system(uri).orEmpty().filterNotNull().distinct()
    // An empty system result becomes exactly [NO_PROXY].
    return if (chosen.any { it.type() == Proxy.Type.DIRECT }) chosen else chosen + Proxy.NO_PROXY
}

fun isLoopbackHost(host: String?): Boolean {
    // Brackets are stripped first, so the URI host "[::1]" compares as "::1".
    val name = host?.removePrefix("[")?.removeSuffix("]")?.lowercase(Locale.ROOT) ?: return false
    return name == "localhost" ||
        name == "::1" ||
        name == "0:0:0:0:0:0:0:1" ||
        LOOPBACK_V4.matches(name)
}

fun proxyFailureOf(uri: URI?, address: SocketAddress?, error: IOException?, atMs: Long): ProxyFailure {
    val host = uri?.host
    val target = if (uri != null && host != null) {
        "$host:${uri.port.takeIf { it != -1 } ?: defaultPort(uri.scheme)}"
    } else {
        "?"
    }
    // Messages can echo proxy URLs, so they are redacted and cut to MAX_ERROR_LENGTH characters.
    val reason = error?.let { "${it.javaClass.simpleName}: ${it.message.orEmpty()}" } ?: "?"
    val proxy = (address as? InetSocketAddress)?.let(::hostAndPort) ?: "?"
    return ProxyFailure(
        proxy = proxy,
        target = target,
        error = redactProxyCredentials(reason).take(MAX_ERROR_LENGTH),
        atMs = atMs,
    )
}

fun describeProxyFailure(failure: ProxyFailure): String =
    "proxy ${failure.proxy} -> ${failure.target}: ${failure.error} @ ${Instant.ofEpochMilli(failure.atMs)}"

fun describeSystemProxy(targetHost: String, chosen: List<Proxy>): String {
    val proxies = chosen.filter { it.type() != Proxy.Type.DIRECT }
    if (proxies.isEmpty()) {
        return "detected=no (direct) target=$targetHost"
    }
    val listed = proxies.joinToString(", ") { describeProxy(it) }
    // A trailing DIRECT entry shows as " then=direct" after the proxies.
    val fallback = if (chosen.any { it.type() == Proxy.Type.DIRECT }) " then=direct" else ""
    return "detected=yes $listed target=$targetHost$fallback"
}

fun redactProxyCredentials(value: String): String =
    PROXY_CREDENTIALS.replace(value, "\$1***@")

fun systemProxyReport(targetUrl: String): List<Pair<String, String>> = buildList {
    // Unparsable URLs and URLs without a host both count as an unknown target.
    val target = runCatching { URI(targetUrl) }.getOrNull()?.takeIf { it.host != null }
    val selector = ProxySelector.getDefault()
    add(
        "proxy" to when {
            target == null -> "unknown target"
            selector == null -> "detected=no (no selector) target=${target.host}"
            else -> runCatching {
                describeSystemProxy(target.host, selector.select(target).orEmpty())
            }.getOrElse {
                "ERROR ${it.javaClass.simpleName}: " +
                    redactProxyCredentials(it.message.orEmpty()).take(MAX_ERROR_LENGTH)
            }
        }
    )
    (selector as? DesktopProxySelector)?.lastFailure?.let {
        add("proxy.lastFailure" to describeProxyFailure(it))
    }
}

private fun hostAndPort(address: InetSocketAddress): String = "${address.hostString}:${address.port}"

private fun defaultPort(scheme: String?): Int =
    when (scheme?.lowercase(Locale.ROOT)) {
        "ws", "http" -> 80
        "wss", "https" -> 443
        else -> -1
    }

private fun describeProxy(proxy: Proxy): String {
    val server = proxy.address() as? InetSocketAddress
    val endpoint = server?.let(::hostAndPort) ?: "?"
    return "${proxy.type()} $endpoint"
}
