/*
 * Decides whether a host may get cookies: the fixed hosts are normalized once when the allowlist
 * is built, while configuredHosts is re-read on every check.
 */
package com.norravan.softphone.core_data.cookie

class CookieHostAllowlist(
    hosts: Collection<String>,
    private val configuredHosts: () -> Collection<String> = { emptyList() },
) {
    private val normalizedHosts: Set<String> = hosts.mapNotNullTo(mutableSetOf(), ::normalizeHost)

    fun allows(host: String): Boolean {
        // A blank host is always refused.
        val normalized = normalizeHost(host) ?: return false
        return normalized in normalizedHosts || configuredHosts().any { normalizeHost(it) == normalized }
    }
}
