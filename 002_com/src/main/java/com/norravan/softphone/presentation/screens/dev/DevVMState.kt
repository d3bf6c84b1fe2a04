/*
 * Holds every value the developer diagnostics screen shows as one immutable snapshot, grouped into
 * app, device, network, SIP, push, permission, hardware, UI and log sections. Being a data class,
 * a new state comes from copy() with changed fields, and two states compare equal field by field.
 */
package com.norravan.softphone.presentation.screens.dev

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.utils.LogEntry

/**
 * Defaults describe the state before any data arrives: isLoading starts true while the text fields
 * are empty or "N/A" and the counters are zero. Battery level, carrier name and the push tokens
 * stay null when there is no value. sipAccounts maps a String key to that account's registration
 * state and starts empty. toastMessage is null whenever there is no message to show.
 */
data class DevVMState(
    // Loading State
    val isLoading: Boolean = true,

    // App Info
    val appVersion: String = "",
    val appVersionCode: Int = 0,
    val buildType: String = "",
    val brand: String = "",
    val packageName: String = "",
    val sessionId: String = "",

    // Device Info
    val deviceModel: String = "",
    val deviceManufacturer: String = "",
    val osVersion: String = "",
    val platform: String = "",
    val architecture: String = "",
    val totalMemoryMb: Long = 0,
    val availableMemoryMb: Long = 0,
    val totalStorageGb: Long = 0,
    val availableStorageGb: Long = 0,
    val batteryLevel: Int? = null,
    val isCharging: Boolean = false,
    val isEmulator: Boolean = false,
    val isRooted: Boolean = false,

    // Network
    val networkType: String = "",
    val vpnStatus: String = "",
    val carrierName: String? = null,

    // SIP
    val sipAccounts: Map<String, SipAccountRegistrationStates> = emptyMap(),
    val activeCalls: Int = 0,
    val sipLifecycleDiagnostics: String = "",

    // Push Notifications
    val fcmToken: String? = null,
    val apnsToken: String? = null,
    val pushProvider: String = "N/A",
    val pushProduction: Boolean = false,
    val pnProductionSent: String = "N/A",
    val isSandboxPush: Boolean = false,

    // SIP Core
    val sipCoreState: String = "N/A",
    val lastRegistrationMode: String = "N/A",
    val servicesStatus: String = "",

    // Permissions
    val pushNotificationsPermission: String = "",
    val telecomApiPermission: String = "",
    val recordAudioPermission: String = "",
    val fullScreenIntentPermission: String = "",
    val showOnLockScreenPermission: String = "",
    val manageOwnCallsPermission: String = "",
    val callPhonePermission: String = "",

    // Hardware Capabilities
    val hasNfc: Boolean = false,
    val hasBluetooth: Boolean = false,
    val hasFingerprint: Boolean = false,
    val hasFaceId: Boolean = false,

    // UI State
    val isManualSipEnabled: Boolean = false,
    val showExperimentalConfirmDialog: Boolean = false,
    val toastMessage: String? = null,
    val isExportingLogs: Boolean = false,

    // Logs
    val logs: List<LogEntry> = emptyList(),
    val logsCategory: LogCategory = LogCategory.TODOS,

    // Push diagnóstico
    val pushDiagnosticLog: String = "",
)
