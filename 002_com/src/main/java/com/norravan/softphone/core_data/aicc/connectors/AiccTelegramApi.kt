/*
 * Checks a Telegram bot token in three steps: fetch the `getMe` reply as text, parse it into a
 * JSON tree, then let telegramCheckOf classify that tree; only the first two steps can end early.
 */
package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramTokenCheck
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsText
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

/**
 * Token verification via Telegram `getMe`, with the token in the request path.
 * Network failures and unparseable bodies are reported as [AiccTelegramTokenCheck.Unreachable].
 */
internal class AiccTelegramApi(
    private val client: HttpClient,
    private val json: Json = Json,
) {
    suspend fun getMe(token: String): AiccTelegramTokenCheck {
        val text = try {
            client.prepareGet(AiccConnectorsPaths.telegramGetMe(token)).execute().bodyAsText()
        } catch (c: CancellationException) {
            // Cancellation is rethrown before the broad Exception catch, so a cancelled coroutine
            // is not reported as an unreachable server.
            throw c
        } catch (_: Exception) {
            return AiccTelegramTokenCheck.Unreachable
        }
        val root = try {
            json.parseToJsonElement(text)
        } catch (_: IllegalArgumentException) {
            // Text that is not valid JSON lands here as IllegalArgumentException.
            return AiccTelegramTokenCheck.Unreachable
        }
        return telegramCheckOf(root)
    }
}
