/*
 * Issues a GET for the account list under environmentConfig.baseApiUrl and returns the response as
 * a JsonElement.
 */
package com.norravan.softphone.core_data.repository

import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.fetchAccountList(): JsonElement = requestJson(
    url = joinUrl(
        environmentConfig.baseApiUrl,
        "protected/api/user/accountList",
    ),
    method = HttpMethod.Get,
)
