/*
 * Declares the suspend-based contract for backoffice chat rooms. It covers the room catalog and
 * its groups, access requests, and directories of people, AI agents, bots and departments. It also
 * covers mentions, reply threads, a paged personal feed with its counts and preferences, and
 * Matrix credentials. Every member must be called from a coroutine. getReplyChain takes both a
 * catalogRoomId and a matrixRoomId, so callers must supply both identifiers, because the interface
 * does not convert one into the other.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeAiAgent
import com.norravan.softphone.core.model.matrix.BackofficeDepartment
import com.norravan.softphone.core.model.matrix.BackofficeFeedCounts
import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.model.matrix.BackofficeMassMentionDeliveryResult
import com.norravan.softphone.core.model.matrix.BackofficeMassMentionResult
import com.norravan.softphone.core.model.matrix.BackofficeMatrixAuth
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMentionResult
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixDirectoryUser
import com.norravan.softphone.core.model.matrix.MatrixMessage

interface BackofficeRoomsRepository {
    suspend fun getRooms(): List<BackofficeMatrixRoom>

    suspend fun getRoomGroups(): List<BackofficeRoomGroup>

    /**
     * reason is nullable, so a request can be sent without one. cancelRoomAccessRequest is the
     * matching call for the same roomId.
     */
    suspend fun requestRoomAccess(roomId: String, reason: String?)

    /** Cancels a pending access request for the room. */
    suspend fun cancelRoomAccessRequest(roomId: String)

    /**
     * limit defaults to 20 when the caller omits it.
     */
    suspend fun searchMatrixUsers(query: String, limit: Int = 20): List<MatrixDirectoryUser>

    /**
     * The serverName must come from the caller; this method takes no other scoping input.
     */
    suspend fun getBackofficePeople(serverName: String): List<BackofficePerson>

    suspend fun getAiAgents(): List<BackofficeAiAgent>

    suspend fun getMatrixBots(): BackofficeMatrixBots

    suspend fun getOrganizationDepartments(): List<BackofficeDepartment>

    /**
     * Takes bare localparts, while resolveMassMention and reportMassMentionDelivered take userIds,
     * so callers must pass the form each method expects.
     */
    suspend fun addMentionedUsers(
        catalogRoomId: String,
        localparts: List<String>,
    ): List<BackofficeMentionResult>

    /**
     * Needs the catalog room ID, the Matrix room ID and the thread's root event ID. The nullable
     * list lets an implementation return null, which is distinct from an empty chain.
     */
    suspend fun getReplyChain(
        catalogRoomId: String,
        matrixRoomId: String,
        rootEventId: String,
    ): List<MatrixMessage>?

    suspend fun resolveMassMention(
        catalogRoomId: String,
        room: Boolean,
        userIds: List<String>,
    ): BackofficeMassMentionResult?

    suspend fun reportMassMentionDelivered(
        catalogRoomId: String,
        eventId: String,
        userIds: List<String>,
        departmentName: String,
        text: String,
    ): BackofficeMassMentionDeliveryResult

    /**
     * Defaults are filter "all", reactionOnly false, before and addressing null, and limit 30. The
     * page is nullable, so callers must handle a missing result.
     */
    suspend fun getPersonalFeed(
        section: String,
        filter: String = "all",
        reactionOnly: Boolean = false,
        before: String? = null,
        limit: Int = 30,
        addressing: String? = null,
    ): BackofficeFeedPage?

    suspend fun searchPersonalFeed(query: String, before: String? = null, limit: Int = 30): BackofficeFeedPage?

    suspend fun getPersonalFeedCounts(): BackofficeFeedCounts?

    suspend fun getPersonalFeedPreferences(): BackofficeFeedPreferences

    /**
     * Takes a complete BackofficeFeedPreferences rather than single fields. A partial change
     * therefore starts from the value getPersonalFeedPreferences returns.
     */
    suspend fun setPersonalFeedPreferences(preferences: BackofficeFeedPreferences)

    /**
     * Unlike the nullable feed getters, this returns a non-null BackofficeMatrixAuth, so absence
     * cannot be signalled with null here.
     */
    suspend fun getMatrixAuth(): BackofficeMatrixAuth
}
