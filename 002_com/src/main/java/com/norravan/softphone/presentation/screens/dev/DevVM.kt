/*
 * Backs a developer diagnostics screen. It gathers SIP account registration, the active call
 * count, SIP core state, one app setting, device and platform data, and push tokens into a single
 * DevVMState held in a MutableStateFlow, which the UI reads through state. Collectors and two
 * polling loops started in init keep parts of that state current for as long as viewModelScope
 * lives. obtainEvent sends UI events to short coroutines that write to the same flow. Report and
 * log text are built from the current state snapshot, so they show whatever loadDeviceInfo and the
 * collectors last wrote.
 */
package com.norravan.softphone.presentation.screens.dev

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetCallRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetConferenceEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppSelectionPendingUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppUseCase
import com.norravan.softphone.core.useCase.app.SetManualSipEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranslationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetSuperAppEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.utils.LogEntry
import com.norravan.softphone.core.utils.LogWindowManager
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.infrastructure.TokenManager
import com.norravan.softphone.kmp.platform.PlatformInfo as KmpPlatformInfo

import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.KotlinBackgroundHandler

/**
 * Implements EventHandler, so the screen sends every user action through obtainEvent. The use
 * cases are called like functions: the getters return flows that are collected here, and the
 * setters are called from coroutines in viewModelScope.
 */
class DevVM(
    private val platformInfo: PlatformInfo,
    private val kmpPlatformInfo: KmpPlatformInfo,
    private val getSipAccountsRegistrationStateUseCase: GetSipAccountsRegistrationStateUseCase,
    private val getCallsUseCase: GetCallsUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setManualSipEnabledUseCase: SetManualSipEnabledUseCase,
    private val setCallRecordingEnabledUseCase: SetCallRecordingEnabledUseCase,
    private val setTranscriptionEnabledUseCase: SetTranscriptionEnabledUseCase,
    private val setRealtimeTranscriptionEnabledUseCase: SetRealtimeTranscriptionEnabledUseCase,
    private val setRealtimeTranslationEnabledUseCase: SetRealtimeTranslationEnabledUseCase,
    private val setSuperAppEnabledUseCase: SetSuperAppEnabledUseCase,
    private val setConferenceEnabledUseCase: SetConferenceEnabledUseCase,
    private val setDefaultStartAppUseCase: SetDefaultStartAppUseCase,
    private val setDefaultStartAppSelectionPendingUseCase: SetDefaultStartAppSelectionPendingUseCase,
    private val tokenManager: TokenManager,
    private val sipManager: SipManager
) : ViewModel(), EventHandler<DevVMEvent> {

    /**
     * Read from a package-level property rather than the constructor, so this view model reads and
     * clears the same log store that code elsewhere reaches through that property.
     */
    private val logWindowManager: LogWindowManager = com.norravan.softphone.core.utils.logWindowManager

    /**
     * All screen data lives in one immutable DevVMState. Every writer goes through update with
     * copy, which applies each change atomically, so coroutines running side by side change only
     * the fields they copy and do not overwrite each other's results.
     */
    private val _state = MutableStateFlow(DevVMState())
    val state: StateFlow<DevVMState> = _state.asStateFlow()

    /**
     * Each coroutine launched here, and the one started by loadDeviceInfo, runs inside
     * viewModelScope and is cancelled when the ViewModel is cleared.
     */
    init {
        // Collect SIP accounts registration state
        viewModelScope.launch {
            // Each emission replaces the whole sipAccounts value. generateDeviceReport later walks
            // it as accountId and state pairs.
            getSipAccountsRegistrationStateUseCase().collect { accountsState ->
                _state.update { currentState ->
                    currentState.copy(
                        sipAccounts = accountsState
                    )
                }
            }
        }

        // Collect active calls
        viewModelScope.launch {
            // Only the size of each emitted call collection is kept; the calls themselves are not
            // stored.
            getCallsUseCase().collect { calls ->
                _state.update { it.copy(activeCalls = calls.size) }
            }
        }

        // Collect SIP Core state (with status text for debugging)
        viewModelScope.launch {
            sipManager.sipCoreState.collect { coreState ->
                val statusText = coreState.name
                // Stores the name of the emitted state, so the report prints that identifier
                // rather than a formatted label.
                _state.update { it.copy(sipCoreState = statusText) }
            }
        }

        // Refresh filtered logs periodically
        viewModelScope.launch {
            // isActive ends the loop once the scope is cancelled, and delay is also cancellable,
            // so the loop stops within one tick.
            while (isActive) {
                val currentLogs = logWindowManager.getLogs()
                // The category is read from the current state on every pass, so a FilterLogs event
                // changes what this loop publishes from the next tick on. The whole buffer is
                // filtered again each time.
                val filteredLogs = filterLogsBy(currentLogs, _state.value.logsCategory)
                _state.update { it.copy(logs = filteredLogs) }
                // The log buffer is only read through getLogs, not observed, so the list on screen
                // can lag new entries by up to 500 ms.
                kotlinx.coroutines.delay(500)
            }
        }

        // Collect SIP lifecycle diagnostics periodically
        viewModelScope.launch {
            while (isActive) {
                // runCatching turns any exception thrown while reading lifecycleDiagnostics into
                // the text "Error: <message>". A failing read then shows up on screen and the loop
                // tries again two seconds later instead of ending.
                val diagnostics = runCatching { sipManager.lifecycleDiagnostics }
                    .getOrElse { "Error: ${it.message}" }
                _state.update { it.copy(sipLifecycleDiagnostics = diagnostics) }
                kotlinx.coroutines.delay(2000)
            }
        }

        // Collect experimental features settings
        viewModelScope.launch {
            // The settings collected here are the only source of isManualSipEnabled. The toggle
            // events read that field to choose the next value, so until the first emission arrives
            // they work from the DevVMState default.
            getAppSettingsUseCase().collect { settings ->
                _state.update {
                    it.copy(
                        isManualSipEnabled = settings.isManualSipEnabled
                    )
                }
            }
        }

        // Load device info
        loadDeviceInfo()
    }

    /**
     * Apply log filter based on category
     */
    private fun filterLogsBy(all: List<LogEntry>, category: LogCategory): List<LogEntry> {
        // Matching is a case-insensitive substring test on the tag, and the original order of
        // entries is kept. Categories overlap: a tag containing "BackgroundHandler" shows under
        // both SIP and PUSH, and "SipReconnection" under both SIP and RED. An empty input gives an
        // empty result.
        return when (category) {
            LogCategory.TODOS -> all
            LogCategory.SIP -> all.filter {
                it.tag.contains("Registration", ignoreCase = true) ||
                it.tag.contains("SipManager", ignoreCase = true) ||
                it.tag.contains("SipCore", ignoreCase = true) ||
                it.tag.contains("SipAccount", ignoreCase = true) ||
                it.tag.contains("Register", ignoreCase = true) ||
                it.tag.contains("BackgroundHandler", ignoreCase = true) ||
                it.tag.contains("ReceivePush", ignoreCase = true) ||
                it.tag.contains("SipRtc", ignoreCase = true) ||
                it.tag.contains("BootRegistration", ignoreCase = true) ||
                it.tag.contains("RegistrationGuardian", ignoreCase = true) ||
                it.tag.contains("SipReconnection", ignoreCase = true) ||
                it.tag.contains("SipCoreManager", ignoreCase = true)
            }
            // Any tag that contains "Network" or "Guardian" anywhere matches here. For example,
            // "RegistrationGuardian" entries appear under both RED and SIP.
            LogCategory.RED -> all.filter {
                it.tag.contains("NetworkManager", ignoreCase = true) ||
                it.tag.contains("WebSocket", ignoreCase = true) ||
                it.tag.contains("Reconnect", ignoreCase = true) ||
                it.tag.contains("Guardian", ignoreCase = true) ||
                it.tag.contains("SharedWebSocket", ignoreCase = true) ||
                it.tag.contains("SipReconnection", ignoreCase = true) ||
                it.tag.contains("Network", ignoreCase = true)
            }
            // Substring matching means a tag such as "IncomingCallHandler" matches through
            // "IncomingCall" without being listed itself.
            LogCategory.LLAMADAS -> all.filter {
                it.tag.contains("IncomingCall", ignoreCase = true) ||
                it.tag.contains("CallManager", ignoreCase = true) ||
                it.tag.contains("CallKit", ignoreCase = true) ||
                it.tag.contains("CallState", ignoreCase = true) ||
                it.tag.contains("CallHandler", ignoreCase = true) ||
                it.tag.contains("CallHistory", ignoreCase = true) ||
                it.tag.contains("CallLifecycle", ignoreCase = true) ||
                it.tag.contains("CallId", ignoreCase = true) ||
                it.tag.contains("CallStateManager", ignoreCase = true) ||
                it.tag.contains("WebRtc", ignoreCase = true) ||
                it.tag.contains("Webrtc", ignoreCase = true) ||
                it.tag.contains("RtcSession", ignoreCase = true)
            }
            // Because "Push" is matched as a substring, tags such as "ReceivePush" show here as
            // well as under SIP.
            LogCategory.PUSH -> all.filter {
                it.tag.contains("BackgroundHandler", ignoreCase = true) ||
                it.tag.contains("Push", ignoreCase = true) ||
                it.tag.contains("APNS", ignoreCase = true) ||
                it.tag.contains("FCM", ignoreCase = true) ||
                it.tag.contains("Notification", ignoreCase = true) ||
                it.tag.contains("PushMode", ignoreCase = true) ||
                it.tag.contains("VoIP", ignoreCase = true) ||
                it.tag.contains("PushParam", ignoreCase = true)
            }
            // Filters by level, not by tag, using an exact case-sensitive comparison. A level
            // written as "Error" or "WARNING" is left out.
            LogCategory.ERRORES -> all.filter {
                it.level == "ERROR" || it.level == "WARN"
            }
        }
    }

    /**
     * Runs on the caller's thread. State-only events change the flow right away, while the helpers
     * launch coroutines and return before their work finishes.
     */
    override fun obtainEvent(event: DevVMEvent) {
        when (event) {
            is DevVMEvent.RefreshData -> {
                loadDeviceInfo()
            }
            is DevVMEvent.CopyDeviceInfo -> {
                copyDeviceInfo()
            }
            is DevVMEvent.ClearCache -> {
                clearCache()
            }
            is DevVMEvent.ExportLogs -> {
                exportLogs()
            }
            is DevVMEvent.SendDiagnosticReport -> {
                sendDiagnosticReport()
            }
            is DevVMEvent.TriggerTestCrash -> {
                triggerTestCrash()
            }
            is DevVMEvent.ClearToast -> {
                // The toast message stays in state until this event clears it, which lets the same
                // text be shown again later.
                _state.update { it.copy(toastMessage = null) }
            }
            is DevVMEvent.ClearLogs -> {
                logWindowManager.clearLogs()
                // The list is emptied right away, so the screen does not keep showing cleared
                // entries until the polling loop's next pass.
                _state.update { it.copy(logs = emptyList()) }
            }
            is DevVMEvent.FilterLogs -> {
                val all = logWindowManager.getLogs()
                // Filters with the incoming category rather than the stored one. The visible list
                // changes at once, and the same update stores the category for the polling loop to
                // use afterwards.
                val filtered = filterLogsBy(all, event.category)
                _state.update {
                    it.copy(
                        logs = filtered,
                        logsCategory = event.category
                    )
                }
            }
            is DevVMEvent.ToggleManualSipEnabled -> {
                // The new value is computed before launching, as the inverse of the last value the
                // settings collector wrote. The state field itself only changes when the settings
                // flow emits the saved value.
                val newValue = !_state.value.isManualSipEnabled
                viewModelScope.launch {
                    // Both calls run one after the other in the same coroutine, so the feature
                    // flags and start app are reset before the manual SIP setting is written.
                    disableExperimentalFeatures()
                    setManualSipEnabledUseCase(newValue)
                }
                // The dialog closes synchronously, before the launched writes have finished.
                _state.update { it.copy(showExperimentalConfirmDialog = false) }
            }
            is DevVMEvent.RequestToggleExperimental -> {
                // Only a change from false needs confirmation. In that case the dialog is shown
                // and nothing is saved until ToggleManualSipEnabled arrives. From true, the value
                // false is saved straight away.
                if (!_state.value.isManualSipEnabled) {
                    // Enabling - show confirmation dialog
                    _state.update { it.copy(showExperimentalConfirmDialog = true) }
                } else {
                    // Disabling - allow immediately
                    val newValue = false
                    // Same reset sequence as the confirmed toggle: flags and start app first, then
                    // the manual SIP setting.
                    viewModelScope.launch {
                        disableExperimentalFeatures()
                        setManualSipEnabledUseCase(newValue)
                    }
                }
            }
            is DevVMEvent.DismissExperimentalDialog -> {
                _state.update { it.copy(showExperimentalConfirmDialog = false) }
            }
            is DevVMEvent.CopyPushDiagnostic -> {
                copyPushDiagnostic()
            }
        }
    }

    /**
     * Disable all experimental features and reset to default configuration
     */
    private suspend fun disableExperimentalFeatures() {
        // The setters run in this order. If one throws, the rest of the calls here, and the manual
        // SIP write that follows in the caller, are not made.
        setConferenceEnabledUseCase(false)
        setSuperAppEnabledUseCase(false)
        setCallRecordingEnabledUseCase(false)
        setTranscriptionEnabledUseCase(false)
        setRealtimeTranscriptionEnabledUseCase(false)
        setRealtimeTranslationEnabledUseCase(false)

        // Reset the default start app to the softphone
        setDefaultStartAppUseCase(StartAppModes.SOFTPHONE)
        setDefaultStartAppSelectionPendingUseCase(false)
    }

    /**
     * Called from init, from RefreshData and from clearCache. Each call launches its own
     * coroutine, so when calls overlap, whichever finishes last decides the final state. isLoading
     * is cleared on both the success path and the failure path.
     */
    private fun loadDeviceInfo() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }

            try {
                // An exception from any of these three platform reads skips the whole success
                // update and ends in the catch block with a toast.
                val networkInfo = kmpPlatformInfo.getNetworkInfo()
                val permissions = kmpPlatformInfo.getPermissionsStatus()
                val services = kmpPlatformInfo.getServicesStatus()

                // Get push tokens and configuration
                val fcmToken = try { tokenManager.getFcmToken() } catch (_: Exception) { null }
                // Each token read has its own try, as the FCM read above does, so a failing lookup
                // gives null or false instead of stopping the whole load.
                val apnsToken = try { tokenManager.getApnsToken() } catch (_: Exception) { null }
                val isSandbox = try { tokenManager.isSandboxPush() } catch (_: Exception) { false }

                // Determine push provider based on platform and token availability
                val platform = platformInfo.platform
                // Platform names are compared exactly. For example, "Android" with fcmToken "abc"
                // gives "fcm". "Android" with a null or empty token falls through to "Sin token".
                // "Desktop" gives "N/A" whatever the tokens are.
                val pushProvider = when {
                    platform == "iOS" && !apnsToken.isNullOrEmpty() -> "apns"
                    platform == "Android" && !fcmToken.isNullOrEmpty() -> "fcm"
                    platform == "Desktop" -> "N/A"
                    else -> "Sin token"
                }

                // Push configuration
                val isProduction = true
                // Stored as written and printed by generateDeviceReport on its pn-production line.
                val pnProductionSent = "No se envia (RELEASE - OpenSIPS asume produccion)"

                _state.update {
                    // One copy sets every field, so observers never see a half-loaded mix. Byte
                    // counts are converted with integer division, which truncates. For example,
                    // 4294967296 bytes of memory becomes 4096 MB, and 1.9 GB of storage shows as
                    // 1. The architecture field combines two values, for example "arm64 (64-bit)".
                    it.copy(
                        isLoading = false,
                        // App Info
                        appVersion = "26.12.01",
                        appVersionCode = 1,
                        buildType = "Release",
                        brand = "Acme",
                        packageName = "com.acme.softphone",
                        sessionId = platformInfo.sessionId,
                        // Device
                        deviceModel = platformInfo.deviceModel,
                        deviceManufacturer = platformInfo.deviceManufacturer,
                        osVersion = platformInfo.osVersion,
                        platform = platformInfo.platform,
                        architecture = "${platformInfo.architecture} (${if (platformInfo.is64Bit) "64-bit" else "32-bit"})",
                        totalMemoryMb = platformInfo.totalMemory / (1024 * 1024),
                        availableMemoryMb = platformInfo.availableMemory / (1024 * 1024),
                        totalStorageGb = platformInfo.totalStorage / (1024 * 1024 * 1024),
                        availableStorageGb = platformInfo.availableStorage / (1024 * 1024 * 1024),
                        batteryLevel = platformInfo.batteryLevel,
                        isCharging = platformInfo.isCharging,
                        isEmulator = platformInfo.isEmulator,
                        isRooted = platformInfo.isRooted,
                        // Network (3)
                        networkType = networkInfo.networkType,
                        vpnStatus = networkInfo.vpnStatus,
                        carrierName = platformInfo.carrierName,
                        // Push Config
                        fcmToken = fcmToken,
                        apnsToken = apnsToken,
                        pushProvider = pushProvider,
                        pushProduction = isProduction,
                        pnProductionSent = pnProductionSent,
                        isSandboxPush = isSandbox,
                        servicesStatus = services,
                        // Permissions (7)
                        pushNotificationsPermission = permissions.pushNotifications,
                        telecomApiPermission = permissions.telecomApi,
                        recordAudioPermission = permissions.recordAudio,
                        fullScreenIntentPermission = permissions.fullScreenIntent,
                        showOnLockScreenPermission = permissions.showOnLockScreen,
                        manageOwnCallsPermission = permissions.manageOwnCalls,
                        callPhonePermission = permissions.callPhone,
                        // Features (4)
                        hasNfc = platformInfo.hasNFC(),
                        hasBluetooth = platformInfo.hasBluetooth(),
                        hasFingerprint = platformInfo.hasFingerprint(),
                        hasFaceId = platformInfo.hasFaceID(),
                        // Push Diagnostic
                        pushDiagnosticLog = KotlinBackgroundHandler.getDiagnosticLog()
                    )
                }
            } catch (e: Exception) {
                // Only isLoading and the toast change, so fields from an earlier successful load
                // stay on screen.
                _state.update {
                    it.copy(
                        isLoading = false,
                        toastMessage = "Error loading info: ${e.message}"
                    )
                }
            }
        }
    }

    private fun copyDeviceInfo() {
        viewModelScope.launch {
            generateDeviceReport()
            _state.update {
                it.copy(toastMessage = "Device info copied to clipboard")
            }
        }
    }

    /**
     * Clears application data and reloads the device info.
     */
    private fun clearCache() {
        // A new PlatformActions is created on every call. After success, loadDeviceInfo is
        // launched again, and its own failure toast can replace the success message.
        viewModelScope.launch {
            try {
                // Clear app data
                val platformActions = com.norravan.softphone.kmp.platform.PlatformActions()
                platformActions.clearAppData()

                _state.update {
                    it.copy(toastMessage = "Cache cleared successfully")
                }

                // Reload device info after clearing cache
                loadDeviceInfo()
            } catch (e: Exception) {
                _state.update {
                    it.copy(toastMessage = "Error clearing cache: ${e.message}")
                }
            }
        }
    }

    private fun exportLogs() {
        viewModelScope.launch {
            // isExportingLogs stays true while the export runs and is reset on both the success
            // path and the failure path.
            _state.update { it.copy(isExportingLogs = true) }

            try {
                // Build logs export text
                val logs = logWindowManager.getLogs()
                val logsText = buildLogsText(logs)

                // Share text using platform share sheet
                val subject = "Acme Softphone Logs - 26.12.01"
                // shareText reports failure by returning false rather than throwing, which leads
                // to the "could not export" toast. Exceptions go to the catch block.
                val shared = kmpPlatformInfo.shareText(logsText, subject)

                _state.update {
                    it.copy(
                        toastMessage = if (shared) "Logs exportados correctamente (${logs.size} entradas)"
                                      else "No se pudo exportar los logs",
                        isExportingLogs = false
                    )
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        toastMessage = "Error al exportar logs: ${e.message}",
                        isExportingLogs = false
                    )
                }
            }
        }
    }

    /**
     * Public, and its default argument reads the buffer when the call is made. Each entry becomes
     * one line. For example, level "WARN", tag "SipManager", message "retry" gives "<timestamp>
     * [WARN ] [SipManager] retry". padEnd(5) pads shorter levels to five characters and leaves
     * longer ones as they are.
     */
    fun buildLogsText(logs: List<LogEntry> = logWindowManager.getLogs()): String {
        return buildString {
            appendLine("=== Acme Softphone Logs ===")
            appendLine("Version: 26.12.01 (1)")
            appendLine("Build: Release")
            appendLine("Total: ${logs.size} entradas")
            // A line of 50 '=' characters separates the header from the entries.
            appendLine("=".repeat(50))
            appendLine()

            logs.forEach { log ->
                appendLine("${log.timestamp} [${log.level.padEnd(5)}] [${log.tag}] ${log.message}")
            }
        }
    }

    private fun sendDiagnosticReport() {
        viewModelScope.launch {
            // The report is built from the current state, so if loadDeviceInfo has not finished
            // yet, device fields hold their DevVMState defaults.
            val report = generateDeviceReport()
            // takeLast(100) keeps at most the 100 newest entries and returns all of them when
            // there are fewer.
            val logs = buildLogsText(logWindowManager.getLogs().takeLast(100))

            val fullReport = "$report\n\n📋 LOGS RECIENTES\n$logs"

            // Share full diagnostic report
            val subject = "Acme Softphone Diagnostic Report - 26.12.01"
            kmpPlatformInfo.shareText(fullReport, subject)
        }
    }

    private fun copyPushDiagnostic() {
        viewModelScope.launch {
            // Reads a fresh copy and stores it in state. lines() of an empty string returns one
            // empty line, so an empty log reports 1 line.
            val diagnostic = KotlinBackgroundHandler.getDiagnosticLog()
            _state.update {
                it.copy(
                    toastMessage = "Push diagnostic copiado (${diagnostic.lines().size} lineas)",
                    pushDiagnosticLog = diagnostic
                )
            }
        }
    }

    /**
     * Only posts a toast; nothing is thrown here.
     */
    private fun triggerTestCrash() {
        _state.update {
            it.copy(toastMessage = "Test crash only available in debug builds")
        }
    }

    fun generateDeviceReport(): String {
        // Takes the state once, so every section comes from the same snapshot even if collectors
        // update the flow while the text is being built.
        val s = _state.value
        return buildString {
            appendLine("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            appendLine("    ACME SOFTPHONE DIAGNOSTIC REPORT")
            appendLine("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            appendLine()
            appendLine("📦 APP INFO")
            appendLine("  Version: ${s.appVersion} (${s.appVersionCode})")
            appendLine("  Build: ${s.buildType}")
            appendLine("  Brand: ${s.brand}")
            appendLine("  Package: ${s.packageName}")
            appendLine("  Session: ${s.sessionId}")
            appendLine()
            appendLine("📱 DEVICE")
            appendLine("  Model: ${s.deviceManufacturer} ${s.deviceModel}")
            appendLine("  Platform: ${s.platform}")
            appendLine("  OS: ${s.osVersion}")
            appendLine("  Architecture: ${s.architecture}")
            appendLine("  Emulator: ${if (s.isEmulator) "Yes" else "No"}")
            appendLine("  Rooted: ${if (s.isRooted) "Yes" else "No"}")
            appendLine()
            appendLine("💾 MEMORY & STORAGE")
            appendLine("  RAM: ${s.availableMemoryMb}MB / ${s.totalMemoryMb}MB")
            appendLine("  Storage: ${s.availableStorageGb}GB / ${s.totalStorageGb}GB")
            // The battery line is left out when the level is null. When not charging, the status
            // is empty and the line ends with a space.
            s.batteryLevel?.let { level ->
                val chargingStatus = if (s.isCharging) "(Charging)" else ""
                appendLine("  Battery: $level% $chargingStatus")
            }
            appendLine()
            appendLine("🌐 NETWORK")
            appendLine("  Type: ${s.networkType}")
            appendLine("  VPN: ${s.vpnStatus}")
            // The carrier line is printed only when carrierName is not null.
            s.carrierName?.let { appendLine("  Carrier: $it") }
            appendLine()
            appendLine("📞 SIP STATUS")
            appendLine("  SIP Core: ${s.sipCoreState}")
            // An empty account collection prints a single placeholder line instead of per-account
            // lines.
            if (s.sipAccounts.isEmpty()) {
                appendLine("  No SIP accounts registered")
            } else {
                s.sipAccounts.forEach { (accountId, state) ->
                    appendLine("  $accountId: $state")
                }
            }
            appendLine("  Active calls: ${s.activeCalls}")
            appendLine()
            appendLine("🔔 PUSH & REGISTRATION")
            appendLine("  Push Provider: ${s.pushProvider}")
            // Truncate tokens for the report
            val fcmTokenDisplay = s.fcmToken?.let { if (it.length > 30) "${it.take(30)}..." else it } ?: "null"
            appendLine("  FCM Token: $fcmTokenDisplay")
            val apnsTokenDisplay = s.apnsToken?.let { if (it.length > 30) "${it.take(30)}..." else it } ?: "null"
            appendLine("  APNS Token: $apnsTokenDisplay")
            appendLine("  Push Production (config): ${s.pushProduction}")
            appendLine("  pn-production (Contact): ${s.pnProductionSent}")
            appendLine("  Sandbox Push (stored): ${s.isSandboxPush}")
            appendLine()
            appendLine("\u2699\ufe0f SERVICES")
            // servicesStatus is printed as it came from getServicesStatus, with no added
            // indentation.
            appendLine(s.servicesStatus)
            appendLine()
            appendLine("🔐 PERMISSIONS")
            appendLine("  Push Notifications: ${s.pushNotificationsPermission}")
            appendLine("  Telecom API: ${s.telecomApiPermission}")
            appendLine("  Record Audio: ${s.recordAudioPermission}")
            appendLine("  Full Screen Intent: ${s.fullScreenIntentPermission}")
            appendLine("  Show on Lock Screen: ${s.showOnLockScreenPermission}")
            appendLine("  Manage Own Calls: ${s.manageOwnCallsPermission}")
            appendLine("  Call Phone: ${s.callPhonePermission}")
            appendLine()
            appendLine("📡 FEATURES")
            appendLine("  NFC: ${if (s.hasNfc) "✓" else "✗"}")
            appendLine("  Bluetooth: ${if (s.hasBluetooth) "✓" else "✗"}")
            appendLine("  Fingerprint: ${if (s.hasFingerprint) "✓" else "✗"}")
            appendLine("  Face ID: ${if (s.hasFaceId) "✓" else "✗"}")
            appendLine()
            appendLine("📋 PUSH DIAGNOSTIC LOG")
            // Reads the diagnostic log live rather than pushDiagnosticLog from state, so this
            // section can be newer than the rest of the snapshot.
            appendLine(KotlinBackgroundHandler.getDiagnosticLog())
            appendLine()
            appendLine("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        }
    }
}
