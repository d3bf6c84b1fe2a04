/*
 * Declares suspending room-catalog management: permissions, favorites, archiving, restoring and
 * purging rooms, creation and patching, topic moves and placements, members and join decisions,
 * and notification opt-outs. Most members are abstract. Several carry defaults so an
 * implementation may omit them: the optional queries return empty lists, the opt-out setter does
 * nothing, and the three move operations throw UnsupportedOperationException whose message is the
 * method name.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeCreatedRoom
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.model.matrix.BackofficeThreadMovePreview
import com.norravan.softphone.core.model.matrix.BackofficeTopicPlacePreview
import com.norravan.softphone.core.model.matrix.BackofficeTranscriptionProvider
import com.norravan.softphone.core.model.notification.BackofficeOptOutRow

/** Catalog / room management (favorites, members, thread ops, room creation). */
interface BackofficeCatalogManageRepository {

    suspend fun getPermissions(): BackofficeRoomPermissions

    suspend fun addFavorite(catalogRoomId: String)

    suspend fun removeFavorite(catalogRoomId: String)

    suspend fun moveFavorite(catalogRoomId: String, afterId: String?)

    suspend fun archiveRoom(catalogRoomId: String, withThreads: Boolean)

    suspend fun restoreRoom(catalogRoomId: String): BackofficeMatrixRoom

    suspend fun purgeRoom(catalogRoomId: String)

    suspend fun createRoom(request: BackofficeCreateRoomRequest): BackofficeMatrixRoom

    /**
     * By default this calls createRoom once and wraps the returned room in BackofficeCreatedRoom
     * through its one-argument constructor, so any exception from createRoom propagates unchanged.
     */
    suspend fun createRoomWithOutcome(request: BackofficeCreateRoomRequest): BackofficeCreatedRoom =
        BackofficeCreatedRoom(createRoom(request))

    /**
     * The default is an empty list, so callers cannot tell an implementation that lacks this query
     * from one that has no providers.
     */
    suspend fun getTranscriptionProviders(): List<BackofficeTranscriptionProvider> = emptyList()

    suspend fun updateRoom(catalogRoomId: String, patch: BackofficeRoomPatch): BackofficeMatrixRoom

    suspend fun createTopic(parentCatalogRoomId: String, name: String, description: String?): BackofficeMatrixRoom

    /**
     * This takes the same topic and target as moveTopic, so a preview can be obtained for exactly
     * the arguments a later move would use. previewTopicPlace pairs with addTopicToRoom the same
     * way.
     */
    suspend fun previewTopicMove(topicId: String, targetRoomId: String): BackofficeThreadMovePreview

    suspend fun moveTopic(topicId: String, targetRoomId: String): BackofficeMatrixRoom

    suspend fun previewTopicPlace(topicId: String, targetRoomId: String): BackofficeTopicPlacePreview

    suspend fun addTopicToRoom(topicId: String, targetRoomId: String): BackofficeMatrixRoom

    suspend fun removeTopicFromRoom(topicId: String, roomId: String)

    suspend fun getMembers(catalogRoomId: String, status: BackofficeMemberStatus): List<BackofficeRoomMember>

    suspend fun addMembers(catalogRoomId: String, localparts: List<String>)

    suspend fun removeMember(catalogRoomId: String, localpart: String)

    suspend fun decideRequest(catalogRoomId: String, localpart: String, approve: Boolean)

    /**
     * The default body is empty, so unless it is overridden the call completes without effect and
     * without signalling that the opt-out was ignored.
     */
    suspend fun setNotificationOptOut(catalogRoomId: String, optOut: Boolean) {}

    /**
     * The default returns an empty list, which matches the no-op setter above: without an
     * override, no opt-out rows ever appear.
     */
    suspend fun getNotificationOptOuts(catalogRoomId: String): List<BackofficeOptOutRow> = emptyList()

    /**
     * The default throws UnsupportedOperationException("moveRoom"), so callers must expect that
     * exception from implementations that do not override this.
     */
    suspend fun moveRoom(catalogRoomId: String, groupId: String?, afterId: String?) {
        throw UnsupportedOperationException("moveRoom")
    }

    /**
     * The default throws UnsupportedOperationException("moveSharedRoom") unless it is overridden.
     */
    suspend fun moveSharedRoom(
        catalogRoomId: String,
        fromGroupId: String,
        toGroupId: String,
        afterId: String?
    ) {
        throw UnsupportedOperationException("moveSharedRoom")
    }

    /**
     * The default throws UnsupportedOperationException("moveRoomGroup") unless it is overridden.
     */
    suspend fun moveRoomGroup(groupId: String, parentId: String?, afterId: String?) {
        throw UnsupportedOperationException("moveRoomGroup")
    }
}
