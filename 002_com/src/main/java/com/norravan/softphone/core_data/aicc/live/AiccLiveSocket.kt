package com.norravan.softphone.core_data.aicc.live

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.withTimeoutOrNull

private const val CLOSE_REASON_WAIT_MS = 1_000L
/**
 * Text-only view of a live connection. KtorAiccLiveConnector returns the Ktor-backed
 * implementation.
 */
internal interface AiccLiveSocket {
    suspend fun receive(): String?
    suspend fun send(text: String)
    suspend fun close()
    suspend fun closeReason(): String?
}

/** [AiccLiveSocket] over a Ktor websocket session: text frames only, other frames are skipped. */
internal class KtorAiccLiveSocket(
    private val session: DefaultClientWebSocketSession,
) : AiccLiveSocket {
    /** The next text frame, or null once the connection is closed. */
    override suspend fun receive(): String? {
        while (true) {
            val frame = try {
                session.incoming.receive()
            } catch (_: ClosedReceiveChannelException) {
                return null
            }
            if (frame is Frame.Text) return frame.readText()
        }
    }

    override suspend fun send(text: String) {
        session.send(Frame.Text(text))
    }

    override suspend fun close() {
        session.close()
    }

    /** The server's close message, waited for at most [CLOSE_REASON_WAIT_MS]; null when none came. */
    override suspend fun closeReason(): String? =
        withTimeoutOrNull(CLOSE_REASON_WAIT_MS) { session.closeReason.await() }?.message
}
