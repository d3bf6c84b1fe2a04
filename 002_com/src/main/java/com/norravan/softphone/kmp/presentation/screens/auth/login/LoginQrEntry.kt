package com.norravan.softphone.kmp.presentation.screens.auth.login

/** What the login screen can do with QR codes, given where it runs. */
enum class LoginQrEntry {
    /** Desktop: show a code. */
    SHOW_CODE,

    /** Not desktop, QR login enabled and a camera present: scan a code. */
    SCAN_CODE,

    /** Not desktop, and QR login is disabled or there is no camera to scan with. */
    NONE,
}

/**
 * Picks the QR entry for the login screen: desktop always shows a code; elsewhere
 * scanning needs both QR login enabled and a camera.
 */
fun loginQrEntry(isDesktop: Boolean, hasCamera: Boolean, isQrLoginEnabled: Boolean): LoginQrEntry =
    when {
        // Checked first, so desktop shows a code even when QR login is disabled or there is no
        // camera.
        isDesktop -> LoginQrEntry.SHOW_CODE
        // Needs both; either one missing falls through to NONE.
        isQrLoginEnabled && hasCamera -> LoginQrEntry.SCAN_CODE
        else -> LoginQrEntry.NONE
    }
