package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement

/**
 * Phone-numbers source: pages the tenant's composite DIDs, sorted by `did` ascending.
 * Returns the raw AICC envelope; parsing is left to the caller.
 */
internal class AiccPhoneNumbersApi(private val transport: AiccTransport) {

    /**
     * A fixed sort on `did` gives offsets a consistent order between calls, and linkedMapOf keeps
     * the query parameters in insertion order.
     */
    suspend fun page(offset: Int, limit: Int): AiccResult<JsonElement> =
        transport.get(
            "/api/protected/phone/composite-dids",
            linkedMapOf(
                "limit" to limit.toString(),
                "offset" to offset.toString(),
                "sortBy" to "did",
                "sortOrder" to "ASC",
            ),
        )
}
