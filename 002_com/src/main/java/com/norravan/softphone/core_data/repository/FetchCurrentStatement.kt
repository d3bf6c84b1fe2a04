/*
 * Issues a GET for one account's current statement under baseApiMobileUrl rather than baseApiUrl,
 * with accountId as the last path segment, returning a JsonElement.
 */
package com.norravan.softphone.core_data.repository

import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.fetchCurrentStatement(accountId: Int): JsonElement = requestJson(
    url = joinUrl(
        environmentConfig.baseApiMobileUrl,
        "protected/api/getCurrentStatementResult/$accountId",
    ),
    method = HttpMethod.Get,
)
