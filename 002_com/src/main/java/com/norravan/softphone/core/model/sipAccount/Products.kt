/*
 * Maps product keys to enum values.
 */
package com.norravan.softphone.core.model.sipAccount

enum class Products(val key: String) {
    VPBX("vpbx"),
    PHONE("phone"),
    UNKNOWN("unknown");

    companion object {
        fun from(product: String): Products {
            // The match is exact and case-sensitive, so "VPBX" or " vpbx" gives UNKNOWN.
            return entries.firstOrNull { it.key == product } ?: UNKNOWN
        }
    }
}
