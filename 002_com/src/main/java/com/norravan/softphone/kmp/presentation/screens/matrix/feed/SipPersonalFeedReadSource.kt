package com.norravan.softphone.kmp.presentation.screens.matrix.feed

import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.service.sip.SipManager
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Backend Matrix real. Toda lectura pasa por el SipManager, en el dispatcher por
 * defecto y con un TIEMPO MÁXIMO: las salas e historiales se toman por su snapshot
 * YA CARGADO; el recibo y su timestamp van por las funciones del SipManager acotadas.
 */
class SipPersonalFeedReadSource(private val sipManager: SipManager) : PersonalFeedReadSource {

    /**
     * A blank id counts as no user.
     */
    override fun ownUserId(): String? =
        sipManager.getMatrixUserId().takeIf { !it.isNullOrBlank() }

    /**
     * Null means no snapshot, which is not the same as an empty set.
     */
    override suspend fun knownRoomIds(): Set<String>? =
        snapshot { sipManager.getMatrixRoomsFlow() }?.mapTo(HashSet()) { it.id }

    override suspend fun ownReceiptEventId(roomId: String, userId: String): String? {
        // Snapshot ya cargado. Un snapshot ausente NO equivale a "sin recibo": se lanza
        // un error. Con snapshot real pero sin receipt propio → null.
        val receipts = snapshot { sipManager.getMatrixReadReceiptsFlow(roomId) }
            ?: error("Recibos de la sala no disponibles")
        return receipts.ownReadReceiptEventId(userId)
    }

    override suspend fun loadedMessages(roomId: String): List<MatrixMessage> =
        snapshot { sipManager.getMatrixRoomMessagesFlow(roomId) } ?: emptyList()

    override suspend fun eventTimestamp(roomId: String, eventId: String): Long? {
        // A failed lookup returns null right away. Only a lookup that succeeds without finding the
        // event falls back to the page search.
        val found = sipManager.getMatrixEvent(roomId, eventId).getOrElse { return null }
        if (found is MatrixEventLookup.Found) return found.message.timestamp
        // Evento no encontrado: se toma el mensaje más reciente de la página anterior
        // al contexto del evento.
        return latestMessageBefore(roomId, eventId)
    }

    private suspend fun latestMessageBefore(roomId: String, eventId: String): Long? {
        // afterLimit = 0 asks only for the pagination token. With no token the result is null.
        val token = sipManager.getMatrixEventContext(roomId, eventId, limit = 0)
            .getOrNull()?.backwardToken ?: return null
        return sipManager
            .getMatrixRoomMessagesPage(roomId, from = token, backwards = true, limit = BEFORE_RECEIPT_LIMIT)
            .getOrNull()?.messages?.maxOfOrNull { it.timestamp }
    }

    override suspend fun markRead(roomId: String, eventId: String): Boolean {
        if (sendReceipt(roomId, eventId)) return true
        // Un único reintento tras una pausa; si vuelve a fallar se devuelve false.
        delay(RETRY_DELAY_MS)
        // The worst case is about 10 s + 1.5 s + 10 s = 21.5 s before false.
        return sendReceipt(roomId, eventId)
    }

    /** Recibo con tope de tiempo; normaliza éxito, falla y TIMEOUT a Boolean, sin excepción. */
    private suspend fun sendReceipt(roomId: String, eventId: String): Boolean = withTimeoutOrNull(RECEIPT_TIMEOUT_MS) {
        // The isActive check keeps a late or repeated callback from resuming a continuation that
        // already finished or timed out. If the timeout wins, the null becomes false.
        suspendCancellableCoroutine<Boolean> { cont ->
            sipManager.markMatrixRead(roomId, eventId) { result ->
                if (cont.isActive) cont.resume(result.isSuccess)
            }
        }
    } ?: false

    /**
     * Toma un ÚNICO snapshot ya cargado de un Flow del provider, en el dispatcher por
     * defecto y con tope. Devuelve null si no hay Flow o si se agota el tiempo.
     */
    private suspend fun <T> snapshot(flow: () -> Flow<T>?): T? =
        withContext(Dispatchers.Default) {
            // Only the first emission is read. A missing Flow or a wait over 3 s gives null, so
            // callers can tell "unavailable" apart from an empty result.
            withTimeoutOrNull(SNAPSHOT_TIMEOUT_MS) { flow()?.first() }
        }

    private companion object {
        const val SNAPSHOT_TIMEOUT_MS = 3_000L
        const val RECEIPT_TIMEOUT_MS = 10_000L
        const val RETRY_DELAY_MS = 1_500L

        /** Tamaño de la página pedida a partir del contexto del evento. */
        const val BEFORE_RECEIPT_LIMIT = 20
    }
}
