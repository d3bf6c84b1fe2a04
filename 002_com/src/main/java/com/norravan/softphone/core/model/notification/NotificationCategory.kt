package com.norravan.softphone.core.model.notification

/**
 * from matches on key exactly, so each key must stay unique among the entries.
 */
enum class NotificationCategory(val key: String) {
    INCOMING_CALL("notif_incoming_call"),
    MISSED_CALL("notif_missed_call"),
    OUTGOING_CALL("notif_outgoing_call"),
    SMS("notif_sms"),
    CHAT("notif_chat"),
    REGISTRATION("notif_registration"),
    TWO_FACTOR("notif_two_factor"),

    /** A direct (1:1) chat message. */
    CHAT_DIRECT("notif_chat_direct"),

    /** A chat message that mentions the user. */
    CHAT_MENTION("notif_chat_mention"),

    /** Any other chat room message. */
    CHAT_ROOM("notif_chat_room"),

    /** Contact-center events. */
    CONTACT_CENTER("notif_contact_center"),

    /** Backoffice messages. */
    BACKOFFICE("notif_backoffice"),
    ;

    companion object {
        /**
         * Returns null for a null or unmatched key instead of throwing.
         */
        fun from(key: String?): NotificationCategory? = entries.find { it.key == key }
    }
}
