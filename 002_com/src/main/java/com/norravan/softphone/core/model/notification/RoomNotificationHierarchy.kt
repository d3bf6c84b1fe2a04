package com.norravan.softphone.core.model.notification

/** Room/group hierarchy used to resolve room notification modes. */
data class RoomNotificationHierarchy(
    val rooms: Map<String, RoomNotificationNode> = emptyMap(),
    val groupParents: Map<String, String> = emptyMap(),
    val groupNames: Map<String, String> = emptyMap(),
)
