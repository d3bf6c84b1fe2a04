package com.norravan.softphone.core_data.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsQuery
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement

/**
 * The visits endpoint calls over the slice's [AiccTransport]: the list, the
 * per-visit recheck and the connector registry. The paths and the list query
 * builder live in [AiccVisitsPaths]; every call returns the raw [JsonElement]
 * wrapped in an [AiccResult], with no parsing or domain mapping here.
 */
internal class AiccWidgetVisitsApi(private val transport: AiccTransport) {

    /** GET `/orchestrator-api/api/v1/widget-visits` → the raw wire payload. */
    suspend fun visits(query: AiccVisitsQuery): AiccResult<JsonElement> =
        transport.get(AiccVisitsPaths.VISITS, AiccVisitsPaths.listQuery(query))

    /** POST `/orchestrator-api/api/v1/widget-visits/{mcnId}/recheck` (no body). */
    suspend fun recheck(mcnId: String): AiccResult<JsonElement> =
        transport.post(AiccVisitsPaths.recheck(mcnId))

    /** GET `/connector-api/api/v1/connectors` → the registry. */
    suspend fun connectors(): AiccResult<JsonElement> =
        transport.get(AiccVisitsPaths.CONNECTORS)
}
