/*
 * Fetches account statements as raw JSON: each suspend method builds its path with a companion
 * helper and returns the transport's get result unchanged.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement

/**
 * The account statement (own + relative).
 */
class AiccStatementApi(private val transport: AiccTransport) {

    /** The client's own account statement. */
    suspend fun accountStatement(clientKey: String, accountId: Long): AiccResult<JsonElement> =
        transport.get(accountPath(clientKey, accountId))

    /** A relative's account statement. */
    suspend fun relativeAccountStatement(
        clientKey: String,
        contragentId: String,
        accountId: Long,
    ): AiccResult<JsonElement> =
        transport.get(relativeAccountPath(clientKey, contragentId, accountId))

    companion object {
        // The client's prefix from AiccRoomsPaths is followed by the account segment, so accountId
        // 42 gives ".../accounts/42/statement".
        fun accountPath(clientKey: String, accountId: Long): String =
            "${AiccRoomsPaths.client(clientKey)}/accounts/$accountId/statement"

        // Only contragentId goes through aiccSegment; accountId is inserted as a plain number
        // under the relatives path from AiccContactsApi.
        fun relativeAccountPath(clientKey: String, contragentId: String, accountId: Long): String =
            "${AiccContactsApi.relativesPath(clientKey)}/${aiccSegment(contragentId)}/accounts/" +
                "$accountId/statement"
    }
}
