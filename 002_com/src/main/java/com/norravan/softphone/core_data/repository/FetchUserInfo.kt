/*
 * Issues a GET to the user info path under environmentConfig.baseApiUrl and returns an untyped
 * JsonElement.
 */
package com.norravan.softphone.core_data.repository

import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.fetchUserInfo(): JsonElement = requestJson(
    url = joinUrl(
        environmentConfig.baseApiUrl,
        "protected/api/user/info",
    ),
    method = HttpMethod.Get,
)
