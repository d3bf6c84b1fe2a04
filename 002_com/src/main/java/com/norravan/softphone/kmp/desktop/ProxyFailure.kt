package com.norravan.softphone.kmp.desktop

/** A single composite-proxy failure: which upstream, what target, what error, and when. */
data class ProxyFailure(
    val proxy: String,
    val target: String,
    val error: String,
    val atMs: Long,
) {
    /** Identity ignoring [atMs]. */
    fun sameAs(other: ProxyFailure): Boolean =
        proxy == other.proxy && target == other.target && error == other.error
}
