package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

/**
 * Why a login couldn't start or finish, so a sign-in that failed *after* approval is never
 * reported as a connection problem.
 */
enum class QrCodeLoginFailure {
    /** The login service couldn't be reached, or no challenge arrived in time. */
    UNREACHABLE,

    /** The connection dropped during the login. */
    CONNECTION_LOST,

    /** The sign-in was refused. */
    REFUSED,

    /** The login was approved but installing or preparing the session failed. */
    SESSION_NOT_INSTALLED,
}
