/*
 * Declares suspending room-group management: creation under an optional parent, patching,
 * archiving, restoring and purging, and sharing or unsharing catalog rooms with a group. None of
 * these return a value, so failures surface only as exceptions.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch

interface BackofficeRoomGroupsRepository {
    suspend fun createGroup(name: String, parentId: String?)
    suspend fun updateGroup(groupId: String, patch: BackofficeRoomGroupPatch)
    suspend fun archiveGroup(groupId: String)
    suspend fun restoreGroup(groupId: String)
    suspend fun purgeGroup(groupId: String)
    suspend fun shareRoom(groupId: String, catalogRoomId: String)
    suspend fun unshareRoom(groupId: String, catalogRoomId: String)
}
