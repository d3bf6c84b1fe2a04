/*
 * Declares the suspend operations on a room's knowledge entries: a paged listing, a single fetch,
 * create, update and delete, plus image upload and download. Every call returns its outcome
 * wrapped in AiccResult.
 */
package com.norravan.softphone.core.repository.aicc.knowledge

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgePage
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

/** Entradas de conocimiento de una sala: lectura paginada, alta, edición, borrado e imágenes. */
interface AiccRoomKnowledgeRepository {
    /**
     * The cursor is nullable, and limit defaults to 20 when it is omitted.
     */
    suspend fun page(roomId: String, cursor: String?, limit: Int = 20): AiccResult<AiccKnowledgePage>
    suspend fun entry(roomId: String, entryId: String): AiccResult<AiccKnowledgeEntry>
    suspend fun create(roomId: String, kind: RoomKnowledgeType, title: String, body: String): AiccResult<AiccKnowledgeEntry>
    /**
     * Kind is set only at create; update replaces only the title and body, and must be given the
     * entry's version.
     */
    suspend fun update(roomId: String, entryId: String, version: Int, title: String, body: String): AiccResult<AiccKnowledgeEntry>
    suspend fun delete(roomId: String, entryId: String): AiccResult<Unit>
    /**
     * A successful upload yields a String.
     */
    suspend fun uploadImage(file: AiccFileUpload): AiccResult<String>
    suspend fun image(url: String): AiccResult<ByteArray>
}
