/*
 * Describes one chat room as an immutable value. It holds the room's identity and display data,
 * unread and highlight counts, and its members. It also records links to spaces and threads, plus
 * backoffice fields kept beside the Matrix ones.
 */
package com.norravan.softphone.core.model.matrix

/**
 * Left at their defaults, the fields describe a plain joined room: source MATRIX_DIRECT,
 * availability JOINED, no parent or child rooms, zero highlight and member counts, and a
 * matrixRoomId equal to id.
 */
data class MatrixRoom(
    val id: String,
    val name: String,
    val avatarUrl: String?,
    val isDirect: Boolean,
    val isEncrypted: Boolean,
    val unreadCount: Int,
    val lastMessage: String? = null,
    val lastMessageTime: Long? = null,
    val members: List<String> = emptyList(),
    val isSpace: Boolean = false,
    val childRoomIds: List<String> = emptyList(),
    val source: MatrixRoomSource = MatrixRoomSource.MATRIX_DIRECT,
    val backofficeRoomId: String? = null,
    val matrixRoomId: String? = id,
    val backofficeType: String? = null,
    val backofficeSortKey: String? = null,
    val backofficeGroupId: String? = null,
    val backofficeGroupIds: List<String> = emptyList(),
    val requiresAccessRequest: Boolean = false,
    val availability: MatrixRoomAvailability = MatrixRoomAvailability.JOINED,
    val isThread: Boolean = false,
    val parentRoomId: String? = null,
    val highlightCount: Int = 0,
    val catalog: BackofficeMatrixRoom? = null,
    val memberCount: Int = 0,
    val membership: MatrixMembership? = null,
)
