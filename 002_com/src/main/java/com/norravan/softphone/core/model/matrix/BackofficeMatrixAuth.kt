package com.norravan.softphone.core.model.matrix

/**
 * Auth bundle returned from the backoffice.
 */
data class BackofficeMatrixAuth(
    val accessToken: String,
    val refreshToken: String?,
    val userId: String,
    val homeserverUrl: String,
    val deviceId: String? = null,
)
