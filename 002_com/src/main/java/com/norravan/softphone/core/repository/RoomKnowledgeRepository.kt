/*
 * Declares the suspend contract for a room's knowledge base, keyed by catalogRoomId: paged
 * listing, reading one entry, creating, updating and deleting entries from drafts, uploading and
 * loading images, and asking the room's agents questions. Unlike most repositories here, these
 * methods return plain values, not Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgent
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgentAnswer
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeImage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgePage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeUpload

interface RoomKnowledgeRepository {
    /**
     * With the defaults of a null cursor and a limit of 20, a bare call asks for a page without a
     * starting cursor, at the default size.
     */
    suspend fun getPage(
        catalogRoomId: String,
        cursor: String? = null,
        limit: Int = 20,
    ): RoomKnowledgePage

    suspend fun getEntry(
        catalogRoomId: String,
        entryId: String,
    ): RoomKnowledgeEntry

    /**
     * idempotencyKey is optional and defaults to null. Like update, create returns a String.
     */
    suspend fun create(
        catalogRoomId: String,
        type: RoomKnowledgeType,
        draft: RoomKnowledgeDraft,
        idempotencyKey: String? = null,
    ): String

    suspend fun update(
        catalogRoomId: String,
        entryId: String,
        draft: RoomKnowledgeDraft,
    ): String

    suspend fun delete(
        catalogRoomId: String,
        entryId: String,
    )

    /**
     * onProgress takes a Float and defaults to an empty lambda, so callers that don't show
     * progress can leave it out.
     */
    suspend fun uploadImages(
        catalogRoomId: String,
        files: List<RoomKnowledgeUpload>,
        onProgress: (Float) -> Unit = {},
    ): List<RoomKnowledgeImage>

    /**
     * Takes only a url, not a catalogRoomId, and returns the raw bytes.
     */
    suspend fun loadImage(url: String): ByteArray

    suspend fun getRoomAgents(catalogRoomId: String): List<RoomKnowledgeAgent>

    /**
     * Both this call and getRoomAgentAnswer take the room id and the agent slug. This one returns
     * a plain String.
     */
    suspend fun askRoomAgent(
        catalogRoomId: String,
        slug: String,
        question: String,
    ): String

    /**
     * afterEventId is a required String, so the caller must already hold an event id to pass in.
     */
    suspend fun getRoomAgentAnswer(
        catalogRoomId: String,
        slug: String,
        afterEventId: String,
    ): RoomKnowledgeAgentAnswer
}
