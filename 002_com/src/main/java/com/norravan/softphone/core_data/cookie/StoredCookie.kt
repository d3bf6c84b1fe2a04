/*
 * Holds one parsed cookie with its raw text, its domain and path scope, and an optional expiry in
 * milliseconds.
 */
package com.norravan.softphone.core_data.cookie

data class StoredCookie(
    val name: String, val value: String,
    val domain: String?,
    val hostOnly: Boolean,
    val path: String,
    val expiresAtMs: Long?,
    val raw: String,
) {

    /**
     * A null expiry never counts as expired, and an expiry equal to nowMs does.
     */
    fun isExpired(nowMs: Long): Boolean =

        expiresAtMs != null && expiresAtMs <= nowMs

    fun pair(): String = "$name=$value"

}
