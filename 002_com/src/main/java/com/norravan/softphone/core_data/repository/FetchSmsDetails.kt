/*
 * Issues a GET to the URL that smsDetailsUrl builds from the date range and phone, returning a
 * JsonElement.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.DateRange
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.fetchSmsDetails(
    range: DateRange,
    phone: String,
): JsonElement = requestJson(
    url = smsDetailsUrl(range, phone),
    method = HttpMethod.Get,
)
