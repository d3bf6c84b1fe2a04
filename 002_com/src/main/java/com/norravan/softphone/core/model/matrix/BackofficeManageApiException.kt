/*
 * Describes a failed management request.
 */
package com.norravan.softphone.core.model.matrix

/**
 * Without serverMessage, the message reads "HTTP 404", plus " (code)" if errorCode is set.
 */
class BackofficeManageApiException(
    val statusCode: Int,
    val errorCode: String?,
    val serverMessage: String?,
    val archiveRefusal: BackofficeGroupArchiveRefusal? = null,
) : Exception(
    serverMessage ?: "HTTP $statusCode${errorCode?.let { " ($it)" } ?: ""}",
)
