package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.utils.ParcelUuid

import java.util.concurrent.CancellationException

/** Guarda en el conocimiento de la sala el texto de un mensaje. */
class RoomKnowledgeQuickSave(
    private val repository: RoomKnowledgeRepository
) {
    /**
     * Crea una ficha a partir del texto de un mensaje: documento si [asDocument],
     * entidad en otro caso. Falla si la sala o el texto están vacíos.
     */
    suspend fun createKnowledgeFromMessage(
        roomId: String,
        text: String,
        senderName: String?,
        asDocument: Boolean = false,
        title: String? = null,
        idempotencyKey: String = ParcelUuid.randomUUID().toString(),
    ): Result<String> {
        // Whitespace-only values count as missing, and the result is a failure rather than a
        // thrown exception.
        if (roomId.isBlank() || text.isBlank()) {
            return Result.failure(IllegalArgumentException("Falta la sala o el texto"))
        }
        return try {
            val type = if (asDocument) RoomKnowledgeType.DOCUMENT else RoomKnowledgeType.ENTITY
            val draft = knowledgeDraftFromMessage(text, senderName, title)
            // The default key is new on every call, so a retry must pass the first attempt's key
            // to reuse it.
            val id = repository.create(roomId, type, draft, idempotencyKey)
            Result.success(id)
        } catch (error: CancellationException) {
            // Nunca se convierte la cancelación en un error de negocio: propagar para
            // que el scope padre pueda detenerse correctamente.
            throw error
        } catch (error: Exception) {
            // Errors from building the draft or from the repository end up here. Throwables that
            // are not exceptions still propagate.
            Result.failure(error)
        }
    }
}
