/*
 * Registers the device with version code 1 and reports the outcome: console logs always,
 * diagnostic logs only when platform is exactly "ios", and an error toast in state on failure.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

import kotlinx.coroutines.flow.update

import unnamed.KotlinBackgroundHandler

/**
 * Registers the device, logging the outcome and showing a toast on failure.
 */
internal suspend fun MainVM.registerDeviceAndReport(platform: String) {
    // This is an exact, case-sensitive match, so any other platform value skips the diagnostic.
    platform.takeIf { it == "ios" }?.let {
        KotlinBackgroundHandler.logDiagnostic("registerDevice start (main_vm): using FCM pipeline, SIP APNS remains untouched")
    }

    println("📱 [MainVM] Procediendo con registro - VERSION_CODE: 1")
    val result = registerDeviceUseCase(1)
    if (result.isSuccess) {
        println("✅ [MainVM] Dispositivo registrado exitosamente")
        platform.takeIf { it == "ios" }?.let {
            KotlinBackgroundHandler.logDiagnostic("registerDevice success (main_vm)")
        }
    }

    // This runs independently of the isSuccess check, because a successful Result yields null here
    // and skips the block.
    result.exceptionOrNull()?.let { e ->
        println("❌ [MainVM] Error registrando dispositivo: ${e.message}")
        platform.takeIf { it == "ios" }?.let {
            KotlinBackgroundHandler.logDiagnostic("registerDevice failure (main_vm): ${e.message}")
        }

        // Only the toast field changes, and the rest of the state is copied as is.
        _state.update { it.copy(toastNotification = ToastNotificationTypes.DEVICE_REGISTRATION_ERROR) }
    }
}
