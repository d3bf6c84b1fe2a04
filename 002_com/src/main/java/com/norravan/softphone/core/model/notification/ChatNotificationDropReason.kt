/*
 * Declares the drop reasons as a plain enum with no fields or methods, so callers identify,
 * compare and branch on a reason by its constant alone, with declaration order giving each
 * constant's ordinal.
 */
package com.norravan.softphone.core.model.notification

/** Reasons a received chat message does not raise a notification. */
enum class ChatNotificationDropReason {
    IDENTITY_NOT_VERIFIED,
    SYNC_NOT_READY,
    PREFERENCES_NOT_LOADED,
    CHAT_DISABLED,
    ROOM_MUTED,
    MENTIONS_ONLY_ROOM,
    OWN_MESSAGE,
    ROOM_ON_SCREEN,
    SERVICE_MESSAGE,
    MASTER_DISABLED,
    TYPE_DISABLED,
    BACKOFFICE_DISABLED,
    PAUSED,
    QUIET_HOURS,
    IN_CALL,
    BURST_GROUPED,
    RATE_LIMITED,
    CONTACT_CENTER_UNAVAILABLE,
    LEFT_TO_SERVER,
}
