package com.norravan.softphone.kmp.presentation.screens.permissions

/**
 * Stub implementation of PhoneNumbersPermissionController for JVM/Desktop target.
 */
actual class PhoneNumbersPermissionController {
    /**
     * Phone-number access always reports granted on this target.
     */
    actual suspend fun isPermissionGranted(): Boolean {
        return true
    }

    actual suspend fun providePermission() {
    }

    actual fun openAppSettings() {
    }
}
