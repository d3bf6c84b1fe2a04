/*
 * Holds one immutable snapshot of what the push diagnostics screen shows: loading and action
 * flags, toast and last-action messages, build details, SIP core and per-account registration
 * states, APNs and FCM tokens with previews, permission texts, logs and an active test call id.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates

/**
 * Every field has a default, so a no-argument instance is the starting state: isLoading is true,
 * text is empty, tokens and messages are null; as a data class, later states come from copy.
 */
data class PushDiagnosticsVMState(
    val isLoading: Boolean = true,
    val isActionRunning: Boolean = false,
    val toastMessage: PushDiagnosticsMessage? = null,
    val lastActionMessage: PushDiagnosticsMessage? = null,
    val lastActionDetail: String? = null,
    val isFullModeEnabled: Boolean = false,
    val platform: String = "",
    val isDebugBuild: Boolean = false,
    val isProductionBuild: Boolean = false,
    val brand: String = "",
    val packageName: String = "",
    val appVersion: String = "",
    val sipCoreState: String = "",
    val sipAccounts: List<String> = emptyList(),
    val sipStates: Map<String, SipAccountRegistrationStates> = emptyMap(),
    val apnsToken: String? = null,
    val fcmToken: String? = null,
    val pushProvider: String = "",
    val tokenPreview: String = "",
    val tokenLength: Int = 0,
    val contactParamsPreview: String = "",
    val contactParamsFull: String = "",
    val pnProductionSent: String = "",
    val isSandboxPush: Boolean = false,
    val pushNotificationsPermission: String = "",
    val recordAudioPermission: String = "",
    val callPhonePermission: String = "",
    val diagnosticLog: String = "",
    val lifecycleDiagnostics: String = "",
    val activeTestCallId: String? = null
)
