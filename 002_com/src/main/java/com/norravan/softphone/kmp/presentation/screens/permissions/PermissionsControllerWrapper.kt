/*
 * Answers permission calls for this target without consulting any platform. Every check reports
 * granted, every request returns Granted, and providing a permission does nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions

import com.norravan.softphone.core.model.platform.PermissionStatus
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions

class PermissionsControllerWrapper {

    suspend fun isPermissionGranted(permission: AppPermissions): Boolean {
        return true
    }

    suspend fun requestPermission(permission: AppPermissions): PermissionStatus {
        return PermissionStatus.Granted
    }

    suspend fun providePermission(permission: AppPermissions) {
    }

    /**
     * Logs a message to standard output; no settings screen is opened.
     */
    fun openAppSettings() {
        println("PermissionsControllerWrapper: openAppSettings not available on JVM/Desktop")
    }
}
