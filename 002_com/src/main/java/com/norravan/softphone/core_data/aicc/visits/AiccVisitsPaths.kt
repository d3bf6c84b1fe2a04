package com.norravan.softphone.core_data.aicc.visits

import com.norravan.softphone.core.model.aicc.visits.AiccVisitsQuery
import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

/**
 * The visits endpoint paths: the widget-visits list and the per-visit recheck
 * route on `/orchestrator-api`, the connector registry on `/connector-api`,
 * and the query-param builder for the list.
 *
 * The `{mcnId}` route value is percent-encoded via [aiccSegment] like every
 * other route segment.
 */
object AiccVisitsPaths {

    /**
     * Relative to the transport's origin. recheck() builds on VISITS, so changing it moves both
     * routes.
     */
    const val VISITS = "/orchestrator-api/api/v1/widget-visits"
    const val CONNECTORS = "/connector-api/api/v1/connectors"

    /** POST `/orchestrator-api/api/v1/widget-visits/{mcnId}/recheck`. */
    fun recheck(mcnId: String): String = "$VISITS/${aiccSegment(mcnId)}/recheck"

    /**
     * The param builder for the list call. `limit` is always sent; `before`
     * and `connectorId` only when non-empty, and `q` is trimmed here and only
     * sent when something is left.
     */
    fun listQuery(query: AiccVisitsQuery): Map<String, String> = buildMap {
        // Always sent, with no range check here; zero or negative values pass through as they are.
        put("limit", query.limit.toString())
        // An empty cursor counts as absent, so the server never gets before="".
        query.before?.takeIf { it.isNotEmpty() }?.let { put("before", it) }
        // A whitespace-only search like "  " trims to nothing and is left out.
        query.q.trim().takeIf { it.isNotEmpty() }?.let { put("q", it) }
        query.connectorId?.takeIf { it.isNotEmpty() }?.let { put("connectorId", it) }
    }
}
