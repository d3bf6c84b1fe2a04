/*
 * Maps sender wire strings to entries, ignoring case, with UNKNOWN as the fallback.
 */
package com.norravan.softphone.core.model.contactcenter

enum class SubdialogSenderType(
    val wireValue: String,
) {
    USER("user"),
    OPERATOR("operator"),
    BOT("bot"),
    SYSTEM("system"),
    UNKNOWN("");

    companion object {
        fun from(value: String?): SubdialogSenderType {
            // For example, "Operator" gives OPERATOR, while null or "agent" matches nothing and
            // yields UNKNOWN.
            return entries.firstOrNull { it.wireValue.equals(value, ignoreCase = true) }
                ?: UNKNOWN
        }
    }
}
