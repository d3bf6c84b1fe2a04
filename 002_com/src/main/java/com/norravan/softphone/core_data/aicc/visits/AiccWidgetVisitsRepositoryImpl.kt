/*
 * Adapts the visits API to the repository interface: each call fetches a raw JSON result from the
 * api, then mapParsed runs the matching AiccVisitsParsing function on a successful body with the
 * shared Json instance, while a failure is passed on without parsing.
 */
package com.norravan.softphone.core_data.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.visits.AiccVisitConnector
import com.norravan.softphone.core.model.aicc.visits.AiccVisitRecheck
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsPage
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsParsing
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsQuery
import com.norravan.softphone.core.repository.AiccWidgetVisitsRepository

import kotlinx.serialization.json.Json

internal class AiccWidgetVisitsRepositoryImpl(
    private val api: AiccWidgetVisitsApi,
    private val json: Json,
) : AiccWidgetVisitsRepository {
    /**
     * A successful page keeps the HTTP code of the response; only its body is replaced by the
     * parsed value.
     */
    override suspend fun visits(query: AiccVisitsQuery): AiccResult<AiccVisitsPage> =
        api.visits(query).mapParsed { body -> AiccVisitsParsing.page(body, json) }

    override suspend fun recheck(mcnId: String): AiccResult<AiccVisitRecheck> =
        api.recheck(mcnId).mapParsed { body -> AiccVisitsParsing.recheck(body, json) }

    override suspend fun widgetConnectors(): AiccResult<List<AiccVisitConnector>> =
        api.connectors().mapParsed { body -> AiccVisitsParsing.connectors(body, json) }
}
