/*
 * Maps a successful JSON result through parse, keeping its HTTP code; a failure is returned
 * unchanged, and anything parse throws is not caught here.
 */
@file:JvmName("AiccWidgetVisitsRepositoryImplKt")

package com.norravan.softphone.core_data.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccResult

import kotlinx.serialization.json.JsonElement

internal inline fun <R> AiccResult<JsonElement>.mapParsed(
    parse: (JsonElement) -> R,
): AiccResult<R> = when (this) {
    is AiccResult.Success -> AiccResult.Success(httpCode = httpCode, value = parse(value))
    is AiccResult.Failure -> this
}
