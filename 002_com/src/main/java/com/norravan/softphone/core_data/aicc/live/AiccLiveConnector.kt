package com.norravan.softphone.core_data.aicc.live

/**
 * Opens an [AiccLiveSocket] for [url]; may return null.
 */
internal interface AiccLiveConnector {
    /**
     * A null result means no socket was opened, so callers must handle it.
     */
    suspend fun open(url: String): AiccLiveSocket?
}
