/*
 * Catalog data for one room, keyed by its Matrix room id in the hierarchy. Its group ids come from
 * the group plus sharedTo entries.
 */
package com.norravan.softphone.core.model.notification

data class RoomNotificationNode(
    val name: String? = null,
    val groupIds: List<String> = emptyList(),
    val parentRoomId: String? = null,
    val catalogRoomId: String? = null,
    val serverOptOut: Boolean = false,
)
