/*
 * Gathers push-notification and SIP registration diagnostics into one observable state for a
 * diagnostics screen, and offers actions to force a push-mode registration, raise and end a test
 * incoming call, and export a text report. The init block starts four coroutines: collectors for
 * the SIP core state, the per-account registration states and the app settings, plus a loop that
 * reloads every two seconds. loadState is the central reader: it pulls tokens, enabled SIP
 * accounts, permissions and lifecycle text and merges them into the state with copy. Each writer
 * replaces only the fields it names. Actions report outcomes through toastMessage and
 * lastActionMessage, and the UI clears the toast with clearToast. buildReport reads the latest
 * snapshot only, so its content is as fresh as the last completed load.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.auth.GetTokenUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.infrastructure.TokenManager
import com.norravan.softphone.kmp.platform.PlatformInfo as KmpPlatformInfo
import com.norravan.softphone.sip.callManager.IncomingCallHandler
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.norravan.softphone.update.DesktopSafetySwitchSource
import unnamed.KotlinBackgroundHandler

/**
 * ViewModel for the Push SIP Diagnostics screen.
 */
class PushDiagnosticsVM(
    private val tokenManager: TokenManager,
    private val sipManager: SipManager,
    private val getSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase,
    private val registerSipAccountsUseCase: RegisterSipAccountsUseCase,
    private val incomingCallHandler: IncomingCallHandler,
    private val platformInfo: PlatformInfo,
    private val kmpPlatformInfo: KmpPlatformInfo,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val getTokenUseCase: GetTokenUseCase,
) : ViewModel() {

    /**
     * The state is one immutable snapshot. Every change goes through update, which applies copy
     * atomically, so the collectors, the polling loop and the actions running in parallel do not
     * overwrite each other's fields.
     */
    private val _state = MutableStateFlow(PushDiagnosticsVMState())
    val state: StateFlow<PushDiagnosticsVMState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            sipManager.sipCoreState.collect { coreState ->
                _state.update { it.copy(sipCoreState = coreState.name) }
            }
        }

        // Each registration-state emission stores the map and then calls loadState. Tokens and
        // accounts are therefore re-read right after a registration change instead of waiting for
        // the next poll tick.
        viewModelScope.launch {
            sipManager.sipAccountsRegistrationState.collect {
                _state.update { current -> current.copy(sipStates = it) }
                loadState()
            }
        }

        viewModelScope.launch {
            // The settings value itself is never read. Each emission only triggers a refill of
            // brand, version and debug flag from platformInfo.
            getAppSettingsUseCase().collect { settings ->
                _state.update {
                    it.copy(
                        brand = DesktopSafetySwitchSource.brand,
                        appVersion = "${platformInfo.appVersion} (${platformInfo.appVersionCode})",
                        isDebugBuild = platformInfo.isDebugMode
                    )
                }
            }
        }

        // Periodically reload the diagnostics while the ViewModel is alive
        viewModelScope.launch {
            // The loop stops when viewModelScope is cancelled. refresh launches its own coroutine,
            // so a slow loadState does not hold back the next tick, and loads can overlap.
            while (isActive) {
                refresh()
                delay(2_000L)
            }
        }
    }

    /**
     * Fire-and-forget reload. The caller gets no signal when the load finishes, and load failures
     * surface only as LOAD_ERROR in the state.
     */
    fun refresh() {
        viewModelScope.launch {
            loadState()
        }
    }

    fun forcePushRegister() {
        viewModelScope.launch {
            // Clears the previous message and detail before the work starts, so a stale result is
            // not shown while isActionRunning is true.
            _state.update { it.copy(isActionRunning = true, lastActionMessage = null, lastActionDetail = null) }
            try {
                val currentToken = getTokenUseCase().getOrNull()
                // ifBlank turns an empty token into null, so a blank value counts as missing.
                val backendToken = currentToken?.token?.ifBlank { null }
                val backendProvider = currentToken?.provider?.value?.ifBlank { null }
                val sipAccounts = getEnabledSipAccounts()

                // Both token and provider are required. A missing provider also reports
                // NO_APNS_TOKEN. This check runs before the account check, so with neither token
                // nor accounts the token message wins.
                if (backendToken == null || backendProvider == null) {
                    _state.update {
                        it.copy(
                            isActionRunning = false,
                            toastMessage = PushDiagnosticsMessage.NO_APNS_TOKEN,
                            lastActionMessage = PushDiagnosticsMessage.NO_APNS_TOKEN
                        )
                    }
                    return@launch
                }

                if (sipAccounts.isEmpty()) {
                    _state.update {
                        it.copy(
                            isActionRunning = false,
                            toastMessage = PushDiagnosticsMessage.NO_SIP_ACCOUNTS,
                            lastActionMessage = PushDiagnosticsMessage.NO_SIP_ACCOUNTS
                        )
                    }
                    return@launch
                }

                // Registers the enabled accounts in PUSH mode with restart set. A failure returned
                // inside the Result is reported as REGISTER_PUSH_FAILED below. A thrown exception
                // goes to the catch block instead.
                val result = registerSipAccountsUseCase(
                    RegisterSipAccountsParam(
                        mode = RegistrationModes.PUSH,
                        sipAccounts = sipAccounts,
                        token = backendToken,
                        provider = backendProvider,
                        restart = true
                    )
                )

                _state.update {
                    it.copy(
                        isActionRunning = false,
                        toastMessage = if (result.isSuccess) PushDiagnosticsMessage.REGISTER_PUSH_SENT else PushDiagnosticsMessage.REGISTER_PUSH_FAILED,
                        lastActionMessage = if (result.isSuccess) PushDiagnosticsMessage.REGISTER_PUSH_SENT else PushDiagnosticsMessage.REGISTER_PUSH_FAILED,
                        lastActionDetail = result.exceptionOrNull()?.message
                    )
                }
                // The state is reloaded only on this path. After a thrown exception, fresh data
                // waits for the polling loop.
                loadState()
            } catch (e: Exception) {
                // Any exception from the token, account or register calls ends here.
                // isActionRunning is reset so the UI does not stay busy.
                _state.update {
                    it.copy(
                        isActionRunning = false,
                        toastMessage = PushDiagnosticsMessage.REGISTER_PUSH_ERROR,
                        lastActionMessage = PushDiagnosticsMessage.REGISTER_PUSH_ERROR,
                        lastActionDetail = e.message
                    )
                }
            }
        }
    }

    fun testCallKit(contactName: String) {
        viewModelScope.launch {
            // The first enabled account's login becomes the sipName. When no account is enabled,
            // "push-test" is used, and the call still goes ahead with the fixed test number.
            val sipAccounts = getEnabledSipAccounts()
            val activeAccount = sipAccounts.firstOrNull()
            // The random id doubles as the call id. It is stored only on success, so that
            // endTestCall can end exactly this call.
            val pushId = generateUuid()
            // handleIncomingCall yields a Boolean. Any Throwable is turned into false, which
            // reports CALLKIT_FAILED and keeps the previous activeTestCallId.
            val result = try {
                incomingCallHandler.handleIncomingCall(
                    phoneNumber = "+10000000000",
                    sipName = activeAccount?.login ?: "push-test",
                    callId = pushId,
                    contactName = contactName
                )
            } catch (_: Throwable) {
                false
            }

            _state.update {
                it.copy(
                    toastMessage = if (result) PushDiagnosticsMessage.CALLKIT_CREATED else PushDiagnosticsMessage.CALLKIT_FAILED,
                    lastActionMessage = if (result) PushDiagnosticsMessage.CALLKIT_CREATED else PushDiagnosticsMessage.CALLKIT_FAILED,
                    lastActionDetail = null,
                    activeTestCallId = if (result) pushId else it.activeTestCallId
                )
            }
        }
    }

    fun endTestCall() {
        // Runs synchronously, without a coroutine. It does nothing when no test call was recorded.
        val callId = _state.value.activeTestCallId ?: return
        try {
            // Errors from endCall are swallowed, so the id is cleared and TEST_CALL_CLOSED is
            // shown even if ending the call failed.
            incomingCallHandler.endCall(callId)
        } catch (_: Throwable) {
        }
        _state.update {
            it.copy(
                activeTestCallId = null,
                toastMessage = PushDiagnosticsMessage.TEST_CALL_CLOSED,
                lastActionMessage = PushDiagnosticsMessage.TEST_CALL_CLOSED,
                lastActionDetail = null
            )
        }
    }

    fun notifyReportCopied() {
        // Sets only the toast. lastActionMessage keeps the previous action, so the report is
        // unaffected.
        _state.update { it.copy(toastMessage = PushDiagnosticsMessage.REPORT_COPIED) }
    }

    fun clearToast() {
        // Clears only the toast. lastActionMessage and its detail stay for buildReport.
        _state.update {
            it.copy(
                toastMessage = null
            )
        }
    }

    /**
     * Fields that loadState has not filled yet appear with their PushDiagnosticsVMState defaults.
     * The report carries the full APNS and FCM tokens and contactParamsFull, not the shortened
     * previews.
     */
    fun buildReport(): String {
        val s = _state.value
        return buildString {
            appendLine("=== PUSH SIP DIAGNOSTICS ===")
            appendLine("App: ${s.brand} ${s.appVersion} ${if (s.isDebugBuild) "DEBUG" else "RELEASE"}")
            appendLine("Package: ${s.packageName}")
            appendLine("Platform: ${s.platform}")
            appendLine("SIP core: ${s.sipCoreState}")
            // joinToString yields an empty string for an empty list, which ifBlank turns into
            // "none".
            appendLine("SIP accounts: ${s.sipAccounts.joinToString().ifBlank { "none" }}")
            appendLine("SIP states:")
            if (s.sipStates.isEmpty()) {
                appendLine("  none")
            } else {
                // Each map entry is printed on its own indented line as account=state.
                s.sipStates.forEach { (account, state) -> appendLine("  $account=$state") }
            }
            appendLine()
            appendLine("PushKit/APNS token length: ${s.tokenLength}")
            appendLine("APNS token: ${s.apnsToken ?: "null"}")
            appendLine("FCM token: ${s.fcmToken ?: "null"}")
            appendLine("Provider Contact: ${s.pushProvider}")
            appendLine("Contact params: ${s.contactParamsFull}")
            appendLine("pn-production: ${s.pnProductionSent}")
            appendLine("Sandbox stored: ${s.isSandboxPush}")
            appendLine()
            appendLine("Permissions:")
            appendLine("  Push notifications: ${s.pushNotificationsPermission}")
            appendLine("  Record audio: ${s.recordAudioPermission}")
            appendLine("  Call phone: ${s.callPhonePermission}")
            appendLine()
            appendLine("Last action: ${s.lastActionMessage?.name ?: "none"}")
            appendLine("Last action detail: ${s.lastActionDetail ?: "none"}")
            appendLine()
            appendLine("Lifecycle:")
            appendLine(s.lifecycleDiagnostics)
            appendLine()
            appendLine("KotlinBackgroundHandler:")
            appendLine(s.diagnosticLog)
            appendLine()
            // Appends the SafetySwitches report after the per-screen data.
            appendLine(SafetySwitches.report())
        }
    }

    /**
     * An exception from the token or account reads sets LOAD_ERROR and leaves the other fields as
     * they were. Permissions and lifecycle text are wrapped in runCatching, so their failures fall
     * back to "N/A" or an "Error:" text instead of aborting the load. isLoading becomes false
     * either way.
     */
    private suspend fun loadState() {
        try {
            val apnsToken = tokenManager.getApnsToken()?.ifBlank { null }
            val fcmToken = tokenManager.getFcmToken()?.ifBlank { null }
            // The backend token read here is what registration uses. The APNS and FCM tokens above
            // come from the local TokenManager and are shown separately.
            val currentToken = getTokenUseCase().getOrNull()
            val backendToken = currentToken?.token?.ifBlank { null }
            val sipAccounts = getEnabledSipAccounts()
            val permissions = runCatching { kmpPlatformInfo.getPermissionsStatus() }.getOrNull()
            val platform = platformInfo.platform
            // A missing provider becomes "", which makes buildContactParams return an empty
            // string.
            val backendProvider = currentToken?.provider?.value.orEmpty()

            _state.update {
                // tokenLength is 0 when there is no backend token. A preview and a full variant of
                // the contact params are stored: the screen can show the short one while the
                // report uses the full one.
                it.copy(
                    isLoading = false,
                    brand = DesktopSafetySwitchSource.brand,
                    packageName = "com.norravan.softphone",
                    appVersion = "${platformInfo.appVersion} (${platformInfo.appVersionCode})",
                    isDebugBuild = platformInfo.isDebugMode,
                    platform = platform,
                    apnsToken = apnsToken,
                    fcmToken = fcmToken,
                    tokenLength = backendToken?.length ?: 0,
                    pushProvider = backendProvider,
                    contactParamsPreview = buildContactParams(backendToken, backendProvider, fullToken = false),
                    contactParamsFull = buildContactParams(backendToken, backendProvider, fullToken = true),
                    pnProductionSent = true.toString(),
                    sipAccounts = sipAccounts.map { "${it.login}@${it.server}" },
                    tokenPreview = backendToken?.let(::tokenPreview).orEmpty(),
                    isSandboxPush = tokenManager.isSandboxPush(),
                    pushNotificationsPermission = permissions?.pushNotifications ?: "N/A",
                    recordAudioPermission = permissions?.recordAudio ?: "N/A",
                    callPhonePermission = permissions?.callPhone ?: "N/A",
                    diagnosticLog = KotlinBackgroundHandler.getDiagnosticLog(),
                    lifecycleDiagnostics = runCatching { sipManager.lifecycleDiagnostics }
                        .getOrElse { "Error: ${it.message}" }
                )
            }
        } catch (e: Exception) {
            _state.update {
                it.copy(
                    isLoading = false,
                    toastMessage = PushDiagnosticsMessage.LOAD_ERROR,
                    lastActionMessage = PushDiagnosticsMessage.LOAD_ERROR,
                    lastActionDetail = e.message
                )
            }
        }
    }

    /**
     * Takes only the first emission of the accounts flow, so this is a one-off snapshot rather
     * than a subscription. Disabled accounts are dropped.
     */
    private suspend fun getEnabledSipAccounts(): List<SipAccount> {
        return getSipAccountsForCurrentAccountUseCase()
            .first()
            .filter { it.isEnabled }
    }

    /**
     * Renders contact parameters, e.g. token "abc" with provider "fcm" gives
     * "pn-prid=abc;pn-provider=fcm". For "apns", compared ignoring case, a pn-param is added, made
     * of a fixed prefix, the package name and ".voip".
     */
    private fun buildContactParams(token: String?, provider: String?, fullToken: Boolean): String {
        // A blank token or provider yields an empty string rather than a half-built parameter
        // list.
        if (token.isNullOrBlank() || provider.isNullOrBlank()) return ""
        // With fullToken false the prid is shortened through tokenPreview.
        val prid = if (fullToken) token else tokenPreview(token)
        return buildString {
            append("pn-prid=")
            append(prid)
            append(";pn-provider=")
            append(provider)
            if (provider.equals("apns", ignoreCase = true)) {
                append(";pn-param=")
                append("YOUR_TEAM_ID")
                append('.')
                append("com.norravan.softphone")
                append(".voip")
            }
        }
    }

    private fun tokenPreview(token: String): String {
        // Tokens of up to 18 characters are returned unchanged. Longer ones keep the first 12 and
        // last 6 characters around "...". A 64-character token thus becomes a 21-character preview
        // (12 + 3 + 6).
        return if (token.length <= 18) token else token.take(12) + "..." + token.takeLast(6)
    }

    /**
     * Builds a random UUID-shaped string of 8-4-4-4-12 hex groups. The third group starts with "4"
     * (version 4). The fourth group starts with one of 8, 9, a or b, which sets the standard
     * variant bits, and the remaining 3 characters of each of these two groups are random.
     */
    private fun generateUuid(): String {
        val chars = "0123456789abcdef"
        val uuidVariantChars = "89ab"
        return buildString {
            append(generateUuidPart(chars, 8))
            append('-')
            append(generateUuidPart(chars, 4))
            append("-4")
            append(generateUuidPart(chars, 3))
            append('-')
            append(uuidVariantChars[Random.nextInt(uuidVariantChars.length)])
            append(generateUuidPart(chars, 3))
            append('-')
            append(generateUuidPart(chars, 12))
        }
    }

    /**
     * Returns length characters, each drawn independently from chars with kotlin.random.Random.
     */
    private fun generateUuidPart(chars: String, length: Int): String {
        return buildString {
            repeat(length) {
                append(chars[Random.nextInt(chars.length)])
            }
        }
    }
}
