package com.norravan.softphone.core.model.notification

/**
 * The app state a notification decision reacts to.
 */
data class NotificationContext(
    val nowMillis: Long,
    /** Local minutes since midnight. */
    val localMinuteOfDay: Int,
    /** Room or conversation id currently open in the UI. */
    val activeRoomId: String?,
    /** Whether the softphone window is in the foreground. */
    val windowFocused: Boolean,
    val callActive: Boolean,
    /** Per-room Matrix mode, if known. */
    val roomMode: MatrixRoomNotificationMode?,
    /** True when the server's push rules decide about room messages. */
    val serverDecidesRoomMessages: Boolean = false,
)
