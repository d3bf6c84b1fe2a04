package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccSessionAccount
import kotlinx.serialization.json.JsonElement

/** Typed AICC endpoints. GET-only. */
class AiccApi(private val transport: AiccTransport) {

    /** GET /connector-api/api/v1/health — read-only health/connectivity probe. */
    suspend fun health(): AiccResult<JsonElement> =
        transport.get("/connector-api/api/v1/health")

    /** GET /connector-api/api/v1/connectors — connector status read. */
    suspend fun connectors(): AiccResult<JsonElement> =
        transport.get("/connector-api/api/v1/connectors")

    /**
     * GET /matrix-api/api/v1/rooms — read-only room snapshot.
     *
     * Defaults to `view=all&limit=1`.
     */
    suspend fun rooms(
        view: String = "all",
        limit: Int = 1
    ): AiccResult<JsonElement> = transport.get(
        "/matrix-api/api/v1/rooms",
        mapOf("view" to view, "limit" to limit.toString())
    )

    /** GET /orchestrator-api/api/v1/me — the profile of the session's operator. */
    suspend fun me(): AiccResult<JsonElement> = transport.get(AiccSessionAccount.ME_PATH)
}
