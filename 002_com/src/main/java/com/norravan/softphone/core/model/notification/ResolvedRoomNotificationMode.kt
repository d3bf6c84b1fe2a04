package com.norravan.softphone.core.model.notification

/** Effective Matrix mode plus the authority which supplied it. */
data class ResolvedRoomNotificationMode(
    val mode: MatrixRoomNotificationMode,
    val source: RoomModeSource,
    val groupId: String? = null,
    val optOutOrigin: BackofficeOptOutOrigin? = null,
)
