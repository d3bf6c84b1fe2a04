@file:JvmName("MatrixRoomNotificationModeKt")

package com.norravan.softphone.core.model.notification

import com.norravan.softphone.core.model.matrix.MessageType

val DEFAULT_MATRIX_ROOM_NOTIFICATION_MODE = MatrixRoomNotificationMode.ALL

// Message types that notify a room by default. Any other message type (such as a service
// message) only notifies the room when an explicit room mode says so.
private val WEB_ROOM_MESSAGE_TYPES = setOf(
    MessageType.TEXT,
    MessageType.IMAGE,
    MessageType.VIDEO,
    MessageType.AUDIO,
    MessageType.FILE,
    MessageType.LOCATION,
)

/**
 * An explicit override wins even over mutedRooms, so a listed room can still resolve to ALL.
 */
fun resolveMatrixRoomNotificationMode(
    roomId: String,
    overrides: Map<String, MatrixRoomNotificationMode>,
    mutedRooms: Set<String>,
): MatrixRoomNotificationMode = overrides[roomId]
    ?: if (roomId in mutedRooms) MatrixRoomNotificationMode.MUTED else DEFAULT_MATRIX_ROOM_NOTIFICATION_MODE

/** Whether a message counts as room activity that should notify the room. */
fun matrixMessageNotifiesRoom(type: MessageType, explicitRoomMode: Boolean): Boolean =
    explicitRoomMode || type in WEB_ROOM_MESSAGE_TYPES

/**
 * Whether a Matrix message becomes a native notification, applying all preference checks and
 * treating the message as regular room content.
 */
fun shouldNotifyMatrixMessage(
    syncReady: Boolean,
    globalNotificationsEnabled: Boolean,
    activeRoomId: String?,
    roomId: String,
    senderUserId: String,
    ownUserId: String,
    isMention: Boolean,
    mode: MatrixRoomNotificationMode,
    windowFocused: Boolean = true,
): Boolean = matrixMessageDropReason(
    syncReady = syncReady,
    globalNotificationsEnabled = globalNotificationsEnabled,
    activeRoomId = activeRoomId,
    roomId = roomId,
    senderUserId = senderUserId,
    ownUserId = ownUserId,
    isMention = isMention,
    mode = mode,
    windowFocused = windowFocused,
) == null

/**
 * The reason a Matrix message is withheld as a notification, or `null` when it alerts. With
 * [applyPreferences]=false the user's notification preferences are not checked, while
 * [notifiesRoom] still separates service events from conversation.
 */
fun matrixMessageDropReason(
    syncReady: Boolean,
    globalNotificationsEnabled: Boolean,
    activeRoomId: String?,
    roomId: String,
    senderUserId: String,
    ownUserId: String,
    isMention: Boolean,
    mode: MatrixRoomNotificationMode,
    windowFocused: Boolean = true,
    notifiesRoom: Boolean = true,
    applyPreferences: Boolean = true,
): ChatNotificationDropReason? = when {
    // The first matching branch gives the reason, so order matters: mute, own-message and
    // on-screen checks still drop mentions.
    !syncReady -> ChatNotificationDropReason.SYNC_NOT_READY
    applyPreferences && !globalNotificationsEnabled -> ChatNotificationDropReason.CHAT_DISABLED
    applyPreferences && mode == MatrixRoomNotificationMode.MUTED -> ChatNotificationDropReason.ROOM_MUTED
    // Without the blank check, an unknown own id would match a blank sender and drop the message.
    ownUserId.isNotBlank() && senderUserId == ownUserId -> ChatNotificationDropReason.OWN_MESSAGE
    // The open room silences alerts only while the window is focused.
    applyPreferences && windowFocused && activeRoomId == roomId -> ChatNotificationDropReason.ROOM_ON_SCREEN
    // A mention is not swallowed by the mentions-only or service-message checks below.
    isMention -> null
    // mentions-only rooms alert on @mentions alone; generic room traffic stays quiet.
    applyPreferences && mode == MatrixRoomNotificationMode.MENTIONS_ONLY -> ChatNotificationDropReason.MENTIONS_ONLY_ROOM
    // With applyPreferences=false, a non-mention service event is still dropped here.
    !notifiesRoom -> ChatNotificationDropReason.SERVICE_MESSAGE
    else -> null
}
