/*
 * Maps platform wire strings to entries, ignoring case, with UNKNOWN as the fallback.
 */
package com.norravan.softphone.core.model.contactcenter

enum class SubdialogPlatforms(
    val wireValue: String,
) {
    EMAIL("email"),
    MCN_WIDGET("mcn-widget"),
    VPBX("vpbx"),
    TELEPHONY("telephony"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): SubdialogPlatforms {
            // For example, "VPBX" gives VPBX, while null or "fax" matches nothing and yields
            // UNKNOWN.
            return entries.firstOrNull { it.wireValue.equals(value, ignoreCase = true) }
                ?: UNKNOWN
        }
    }
}
