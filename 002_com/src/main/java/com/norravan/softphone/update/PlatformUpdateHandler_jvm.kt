/*
 * Two pure helpers for the desktop update flow. One decides whether an update source is
 * configured; the other turns an exception from fetching or verifying the manifest into a
 * DesktopUpdateFailureReason.
 */
package com.norravan.softphone.update

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Only blank checks; neither value is parsed or validated.
 */
fun isDesktopUpdateSourceConfigured(
    manifestBaseUrl: String,
    publicKeyBase64: String
): Boolean = manifestBaseUrl.isNotBlank() && publicKeyBase64.isNotBlank()

fun classifyDesktopUpdateFailure(error: Throwable): DesktopUpdateFailureReason {
    val message = error.message.orEmpty()
    // Extracts a three-digit status from text such as "HTTP 503 Service Unavailable", giving 503;
    // without that pattern the code is null.
    val code = Regex("""HTTP (\d{3})""", RegexOption.IGNORE_CASE)
        .find(message)?.groupValues?.getOrNull(1)?.toIntOrNull()
    // Branch order decides overlaps: configuration text wins first, then 404, then 429, 5xx or any
    // IOException. A message with "HTTP 404" and "manifiesto" is therefore RELEASE_NOT_PUBLISHED,
    // and a verification failure thrown as an IOException is never INVALID_RELEASE. Codes such as
    // 403 fall through to the keyword tests.
    return when {
        message.contains("URL del manifiesto", ignoreCase = true) ||
            message.contains("clave pública de actualizaciones", ignoreCase = true) ->
            DesktopUpdateFailureReason.SOURCE_NOT_CONFIGURED
        code == 404 -> DesktopUpdateFailureReason.RELEASE_NOT_PUBLISHED
        code == 429 || (code != null && code >= 500) ||
            error is UnknownHostException ||
            error is ConnectException ||
            error is SocketTimeoutException ||
            error is SocketException ||
            error is IOException -> DesktopUpdateFailureReason.SERVICE_UNAVAILABLE
        message.contains("firma", ignoreCase = true) ||
            message.contains("manifiesto", ignoreCase = true) ||
            message.contains("SHA-256", ignoreCase = true) ||
            message.contains("marca", ignoreCase = true) ||
            message.contains("arquitectura", ignoreCase = true) ||
            message.contains("plataforma", ignoreCase = true) ||
            message.contains("versión Desktop", ignoreCase = true) ->
            DesktopUpdateFailureReason.INVALID_RELEASE
        else -> DesktopUpdateFailureReason.UNKNOWN
    }
}
