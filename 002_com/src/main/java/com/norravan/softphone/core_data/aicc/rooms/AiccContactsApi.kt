/*
 * Issues GET requests through the shared transport for a client's contacts, dialog-related entries
 * and relatives, each building its path with a matching companion function. The path builders need
 * no transport, so they can be called on their own.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement

// Contacts / related partner subtree: client contacts, dialog related entries and the relatives family.
// Payloads are returned as raw JSON elements.
class AiccContactsApi(private val transport: AiccTransport) {
    /**
     * The flag becomes the query parameter all=1 when true and all=0 when false.
     */
    suspend fun contacts(clientKey: String, all: Boolean): AiccResult<JsonElement> =
        transport.get(contactsPath(clientKey), mapOf("all" to if (all) "1" else "0"))

    suspend fun related(clientKey: String, interactionId: String): AiccResult<JsonElement> =
        transport.get(relatedPath(clientKey, interactionId))

    suspend fun relatives(clientKey: String): AiccResult<JsonElement> =
        transport.get(relativesPath(clientKey))

    suspend fun relativeContracts(clientKey: String, contragentId: String): AiccResult<JsonElement> =
        transport.get(relativeContractsPath(clientKey, contragentId))

    suspend fun relativeAccountServices(
        clientKey: String,
        contragentId: String,
        accountId: Long,
    ): AiccResult<JsonElement> =
        transport.get(relativeServicesPath(clientKey, contragentId, accountId))

    companion object {
        fun contactsPath(clientKey: String): String = "${AiccRoomsPaths.client(clientKey)}/contacts"
        fun relatedPath(clientKey: String, interactionId: String): String =
            "${AiccRoomsPaths.dialogs(clientKey)}/${aiccSegment(interactionId)}/related"
        fun relativesPath(clientKey: String): String = "${AiccRoomsPaths.client(clientKey)}/relatives"
        // Contract and service paths extend relativesPath, so any change to it moves both of them.
        fun relativeContractsPath(clientKey: String, contragentId: String): String =
            "${relativesPath(clientKey)}/${aiccSegment(contragentId)}/contracts"
        fun relativeServicesPath(clientKey: String, contragentId: String, accountId: Long): String =
            "${relativesPath(clientKey)}/${aiccSegment(contragentId)}/accounts/$accountId/services"
    }
}
