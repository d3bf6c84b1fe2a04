/*
 * Registration service settings, with network monitoring and notifications on by default.
 */
package com.norravan.softphone.kmp.infrastructure

data class RegistrationServiceConfig(
    val enableNetworkMonitoring: Boolean = true,
    val enableNotifications: Boolean = true,
    val foregroundServiceType: ForegroundServiceType = ForegroundServiceType.SPECIAL_USE
)
