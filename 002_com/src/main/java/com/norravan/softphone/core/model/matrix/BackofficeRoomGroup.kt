package com.norravan.softphone.core.model.matrix

/** Room group. */
data class BackofficeRoomGroup(
    val id: String,
    val name: String,
    val parentId: String?,
    val sortKey: String,
    val depth: Int = 0,
    val icon: String? = null,
    val canManage: Boolean = false,
    val canPurge: Boolean = false,
    val isArchived: Boolean = false,
    val archivedAt: String? = null,
)
