/*
 * Converts an HTTP response into a PlatformAnswer holding its numeric status code and its body
 * read as text.
 */
@file:JvmName("ClientAccessApiKt")

package com.norravan.softphone.core_data.network.baseApi

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

internal suspend fun HttpResponse.toAnswer(): PlatformAnswer {
    return PlatformAnswer(
        status.value,
        bodyAsText(),
    )
}
