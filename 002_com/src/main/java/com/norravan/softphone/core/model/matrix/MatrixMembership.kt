/*
 * Parses a membership string into an enum constant by case-insensitive name match, returning null
 * for null or unrecognized input.
 */
package com.norravan.softphone.core.model.matrix

/** Matrix membership string ↔ typed value. */
enum class MatrixMembership {
    JOIN, INVITE, LEAVE, BAN, KNOCK;

    companion object {
        fun of(value: String?): MatrixMembership? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
