/*
 * Issues a GET to the URL that internetDetailsUrl builds from the date range and phone, and
 * returns the response as a JsonElement.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.DateRange
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.fetchInternetDetails(
    range: DateRange,
    phone: String,
): JsonElement = requestJson(
    url = internetDetailsUrl(range, phone),
    method = HttpMethod.Get,
)
