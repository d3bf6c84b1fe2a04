package com.norravan.softphone.kmp.presentation.screens.permissions

/**
 * Stub implementation of PhoneNumbersPermissionController for JVM/Desktop target.
 */
class PhoneNumbersPermissionController {
    /**
     * Phone-number access always reports granted on this target.
     */
    suspend fun isPermissionGranted(): Boolean {
        return true
    }

    suspend fun providePermission() {
    }

    fun openAppSettings() {
    }
}
