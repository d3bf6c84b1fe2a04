@file:JvmName("QrCodeLoginControllerKt")

package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import com.norravan.softphone.kmp.presentation.screens.auth.login.initializeQrLoginSession

/** Tick period for the Showing countdown. */
const val QR_CODE_TICK_MS: Long = 250

/**
 * Installs the issued session for [accessToken] and then prepares it for use, returning the
 * outcome of [initializeQrLoginSession] (whether to route to the operator softphone), or the
 * install failure so the screen can report a sign-in failure.
 *
 * The steps are taken as parameters so the flow can be exercised without Compose or a network.
 */
suspend fun installQrCodeSession(
    accessToken: String,
    installSession: suspend (accessToken: String) -> Result<Unit>,
    fetchCommonData: suspend () -> Result<Unit>,
    readOperatorRole: suspend () -> Boolean,
): Result<Boolean> =
    installSession(accessToken).fold(
        onSuccess = { initializeQrLoginSession(fetchCommonData, readOperatorRole) },
        onFailure = { Result.failure(it) },
    )
