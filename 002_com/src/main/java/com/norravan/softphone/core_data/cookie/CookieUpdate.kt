/*
 * Pairs a StoredCookie with a remove flag and has no logic of its own.
 */
package com.norravan.softphone.core_data.cookie

data class CookieUpdate(
    val cookie: StoredCookie,
    val remove: Boolean
)
