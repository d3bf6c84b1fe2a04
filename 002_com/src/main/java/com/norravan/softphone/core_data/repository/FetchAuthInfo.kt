/*
 * Issues a GET to the auth info path under environmentConfig.baseApiUrl, returning the raw
 * JsonElement.
 */
package com.norravan.softphone.core_data.repository

import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.fetchAuthInfo(): JsonElement = requestJson(
    url = joinUrl(
        environmentConfig.baseApiUrl,
        "protected/api/auth/info",
    ),
    method = HttpMethod.Get,
)
