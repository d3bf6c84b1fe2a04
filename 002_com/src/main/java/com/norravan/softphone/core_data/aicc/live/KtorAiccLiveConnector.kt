/*
 * Opens a websocket session through the injected client and wraps it; this code itself never
 * returns null.
 */
package com.norravan.softphone.core_data.aicc.live

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocketSession

internal class KtorAiccLiveConnector(
    private val client: HttpClient,
) : AiccLiveConnector {
    override suspend fun open(url: String): AiccLiveSocket? {
        val session = client.webSocketSession(url)
        return KtorAiccLiveSocket(session)
    }
}
