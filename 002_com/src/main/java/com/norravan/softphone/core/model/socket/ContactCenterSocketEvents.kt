/*
 * Maps socket event names to enum entries, falling back to UNKNOWN for any unmatched name.
 */
package com.norravan.softphone.core.model.socket

enum class ContactCenterSocketEvents(
    val key: String,
) {
    REMOVE_DIALOG(key = "remove_dialog"),
    MESSAGE_CREATE(key = "message_create"),
    MESSAGE_UPDATE(key = "message_update"),
    PHONE_RINGING(key = "phone_ringing"),
    UNKNOWN(key = ""),
    ;

    companion object {
        fun from(value: String?): ContactCenterSocketEvents {
            // Case is ignored, so "Message_Create" yields MESSAGE_CREATE; a null value matches no
            // key and returns UNKNOWN.
            return entries.firstOrNull { it.key.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
