package com.norravan.softphone.core_data.aicc.live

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
