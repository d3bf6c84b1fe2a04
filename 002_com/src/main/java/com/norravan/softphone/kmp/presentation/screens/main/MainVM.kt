/*
 * Drives the main softphone screen. It holds one MainVMState flow and derives uiState (joined with
 * the other-usage-type SIP account flag), uiFlags and VPN status from it, and it changes that
 * state only in response to events passed to obtainEvent. Startup follows initState:
 * FetchAllCommonData moves it to NEED_FETCH_SIP_DATA, and FetchSipAccounts ends loading and, when
 * a refresh was flagged and permission is granted, writes NEED_REGISTER to the registration cache.
 * SIP registration requests depend on isSoftphoneFlowEnabled, which refreshSoftphoneFlowState
 * recomputes from latestAppSettings and the platform, and register and unregister work runs in
 * applicationsScopeIO. Call logs load with optional recording links, found by parsing recording
 * file names and matching them by call id, number and time. A generation counter lets the deferred
 * inactive-account check discard itself when account or init state changes while it waits.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.account.UpdateDefaultAccountParam
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.sip.CallAlreadyInProgressException
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core.model.sipAccount.FetchSipAccountsByUserAndAccountParam
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.GetCommonFetchingStateUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.account.UpdateDefaultAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SetUserIdToAnalyticsUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.RegisterDeviceUseCase
import com.norravan.softphone.core.useCase.auth.GetTokenUseCase
import com.norravan.softphone.core.useCase.auth.UpdateAccountAuthUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.useCase.contractsAccounts.GetContractWithAccountsUseCase
import com.norravan.softphone.core.useCase.sip.DeleteCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallRecordingsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.manual.ClearCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.SetCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.FetchSipAccountsByUserAndAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetHasOtherUsageTypeSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.RefreshOutboundDidPolicyUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetCurrentSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.UpdateSipAccountsUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.infrastructure.RegistrationServiceManager
import com.norravan.softphone.kmp.infrastructure.VPNObserver
import com.norravan.softphone.kmp.infrastructure.telecom.nativeTelecom.NativeTelecomManager
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import unnamed.KotlinBackgroundHandler
import kotlin.math.abs

/**
 * applicationsScopeIO is separate from viewModelScope, so work launched there, such as SIP
 * registration and unregistration, is not cancelled when the view model is cleared.
 */
class MainVM(
    private val applicationsScopeIO: CoroutineScope,
    private val nativeTelecomManager: NativeTelecomManager,
    private val getCallLogsUseCase: GetCallLogsUseCase,
    internal val deleteCallLogsUseCase: DeleteCallLogsUseCase,
    private val getCallRecordingsUseCase: GetCallRecordingsUseCase,
    private val makeSipCallUseCase: MakeSipCallUseCase,
    internal val getAppSettingsUseCase: GetAppSettingsUseCase,
    internal val registerDeviceUseCase: RegisterDeviceUseCase,
    private val fetchAllCommonDataUseCase: FetchAllCommonDataUseCase,
    private val fetchSipAccountsByUserAndAccountUseCase: FetchSipAccountsByUserAndAccountUseCase,
    internal val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val updateAccountAuthUseCase: UpdateAccountAuthUseCase,
    internal val getCommonFetchingStateUseCase: GetCommonFetchingStateUseCase,
    private val setCurrentSipAccountUseCase: SetCurrentSipAccountUseCase,
    internal val getUserContragentUseCase: GetUserContragentUseCase,
    internal val setUserIdToAnalyticsUseCase: SetUserIdToAnalyticsUseCase,
    internal val getContractWithAccountsUseCase: GetContractWithAccountsUseCase,
    private val updateDefaultAccountUseCase: UpdateDefaultAccountUseCase,
    internal val getSipAccountsRegistrationStatusUseCase: GetSipAccountsRegistrationStatusUseCase,
    internal val setSipAccountsRegistrationStatusUseCase: SetSipAccountsRegistrationStatusUseCase,
    internal val getSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase,
    internal val getAllSipAccountsUseCase: GetAllSipAccountsUseCase,
    internal val removeSipAccountsFromSipCoreUseCase: RemoveSipAccountsFromSipCoreUseCase,
    internal val registerSipAccountsUseCase: RegisterSipAccountsUseCase,
    private val getHasOtherUsageTypeSipAccountsUseCase: GetHasOtherUsageTypeSipAccountsUseCase,
    internal val refreshOutboundDidPolicyUseCase: RefreshOutboundDidPolicyUseCase,
    internal val getTokenUseCase: GetTokenUseCase,
    internal val registrationServiceManager: RegistrationServiceManager,
    private val platformInfo: PlatformInfo,
    internal val getCallsUseCase: GetCallsUseCase,
    internal val navigationManager: NavigationManager,
    vpnObserver: VPNObserver,
    private val setCurrentManualSipAccountUseCase: SetCurrentManualSipAccountUseCase,
    internal val getCurrentContractUseCase: GetCurrentContractUseCase,
    private val clearCurrentManualSipAccountUseCase: ClearCurrentManualSipAccountUseCase,
    private val updateSipAccountsUseCase: UpdateSipAccountsUseCase,
    internal val getSipAccountsRegistrationStateUseCase: GetSipAccountsRegistrationStateUseCase
) : ViewModel(), EventHandler<MainVMEvent> {

    companion object {
        /**
         * Value of SipAccount.accountId that marks a manually configured SIP account. For such
         * accounts SipAccount.id must parse as an Int, which is the key handed to the
         * manual-account use case.
         */
        private const val MANUAL_ACCOUNT_ID = "manual"
        /**
         * 20 × 60 × 1000 = 1,200,000 ms is the widest gap allowed between a recording group's
         * latest timestamp and a call's estimated end when matching by phone number and time.
         */
        private const val MAX_RECORDING_LINK_DIFF_MS = 20 * 60 * 1000L
        /**
         * 3 × 60 × 1000 = 180,000 ms is the narrower gap used for groups whose file names carry no
         * participant numbers, where time is the only evidence.
         */
        private const val MAX_UNSTRUCTURED_RECORDING_LINK_DIFF_MS = 3 * 60 * 1000L
    }

    // Every handler changes this only through update, which applies each copy against the latest
    // value. The public state below is a read-only reference to this same flow.
    internal val _state = MutableStateFlow(MainVMState())
    val state: StateFlow<MainVMState> = _state

    // Combina el estado con el flag de cuentas SIP de otro tipo de uso
    val uiState: StateFlow<MainUiState> = combine(
        _state,
        getHasOtherUsageTypeSipAccountsUseCase()
    ) { state, hasOtherUsageTypeSipAccounts ->
        state.toMainUiState(hasOtherUsageTypeSipAccounts)
    }.stateIn(
viewModelScope, SharingStarted.WhileSubscribed(5000), MainUiState.Loading)

    /**
     * Flags derived from [state] via [toMainUiFlags].
     */
    val uiFlags: StateFlow<MainUiFlags> = _state
        .map { it.toMainUiFlags() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), MainVMState().toMainUiFlags())

    // Reads false until a collector subscribes and the observer emits. With WhileSubscribed(5000)
    // the upstream stays active for five seconds after the last collector leaves.
    val isVPNConnected: StateFlow<Boolean> = vpnObserver.isConnected()
        .stateIn(this.viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // Gates every SIP registration request. While false, RegisterSipAccounts turns into an
    // unregister, push registration is skipped and permission changes are only stored. It is
    // recomputed by refreshSoftphoneFlowState.
    internal var isSoftphoneFlowEnabled: Boolean = false
    // One of the inputs that refreshSoftphoneFlowState ORs into its enable decision. Changing it
    // alone has no effect until that method runs again.
    internal var isSoftphoneRuntimeActive: Boolean = false
    // Last settings seen. While it is null, refreshSoftphoneFlowState returns immediately and the
    // softphone flow stays disabled.
    internal var latestAppSettings: AppSettings? = null

    // The comparison is case-insensitive, so "Desktop" or "JVM" also count. On these platforms
    // permission is forced to GRANTED and refreshSoftphoneFlowState always enables the flow.
    internal fun isDesktopRuntime(): Boolean {
        val platform = platformInfo.platform.lowercase()
        return platform == "desktop" || platform == "jvm" || platform == "common"
    }

    // Reads the view model's own copy of the status. RegisterSipAccounts sets that copy to
    // REGISTERING synchronously before writing the cache, so back-to-back events see it at once.
    private fun isSipRegistrationInProgress(): Boolean {
        return _state.value.sipAccountsRegistrationStatus == SipAccountsRegistrationStatus.REGISTERING
    }

    // Invokes the use case on every read and returns its StateFlow's current value. This is the
    // same flag uiState combines, read without subscribing.
    val hasOtherUsageTypeSipAccounts: Boolean
        get() = getHasOtherUsageTypeSipAccountsUseCase().value

    // The thirteen startup steps are launched as sibling children of one parent coroutine in
    // viewModelScope, each receiving this instance. They run concurrently, so launch order is not
    // completion order, and all are cancelled together when the view model is cleared.
    init {
        println("🚀 MainVM Init - Starting initialization")

        // Observadores de arranque
        viewModelScope.launch {
            launch { startupStep1(this@MainVM) }
            launch { startupStep2(this@MainVM) }
            launch { startupStep3(this@MainVM) }
            launch { startupStep4(this@MainVM) }
            launch { startupStep5(this@MainVM) }
            launch { startupStep6(this@MainVM) }
            launch { startupStep7(this@MainVM) }
            launch { startupStep8(this@MainVM) }
            launch { startupStep9(this@MainVM) }
            launch { startupStep10(this@MainVM) }
            launch { startupStep11(this@MainVM) }
            launch { startupStep12(this@MainVM) }
            launch { startupStep13(this@MainVM) }
        }
    }

    // Bumped by FetchAllCommonData, SetInitState and ChangeCurrentAccount.
    // confirmInactiveCurrentAccount snapshots it before suspending and applies its result only if
    // the value is unchanged. For example, if the snapshot is 3 and a ChangeCurrentAccount makes
    // it 4, the confirmation is dropped.
    private var dataLoadGeneration: Long = 0L
    // True only while FetchSipAccounts awaits its use case. The finally block resets it on
    // success, on failure and on cancellation.
    internal var sipAccountsFetchInFlight: Boolean = false

    // Most branches launch a coroutine and return at once, so the state change has not necessarily
    // happened when this returns. SetInitState, ResetNotification, SetPermissionStatus and the
    // REGISTERING write in RegisterSipAccounts apply synchronously.
    override fun obtainEvent(event: MainVMEvent) {
        when (event) {
            is MainVMEvent.MakeSipCall -> makeSipCall(event.phoneNumber, event.sipAccount)
            is MainVMEvent.GetSipCallLogs -> loadSipCallLogs()
            is MainVMEvent.DeleteSipCallLog -> deleteSipCallLog(event.callLogId)
            is MainVMEvent.DeleteSipCallLogs -> deleteSipCallLogs(event.callLogIds)

            MainVMEvent.FetchAllCommonData -> {
                // Generation-guard: cualquier mutación explícita de cuenta actual invalida snapshots previos.
                dataLoadGeneration++
                println("🔍 EVENT: FetchAllCommonData")
                // Clears isCurrentAccountInactive before the fetch. On success loadingState is
                // left at LOADING; the FetchSipAccounts branch is where it becomes LOADED.
                viewModelScope.launch {
                    _state.update { it.copy(loadingState = LoadingStates.LOADING, isCurrentAccountInactive = false) }
                    val result = fetchAllCommonDataUseCase()
                    // Success moves initState to NEED_FETCH_SIP_DATA. Failure drops back to INIT,
                    // ends loading and sets hasLoadedOnce.
                    _state.update {
                        it.copy(
                            initState = if (result.isSuccess) MainInitStates.NEED_FETCH_SIP_DATA else MainInitStates.INIT,
                            loadingState = if (result.isSuccess) it.loadingState else LoadingStates.LOADED,
                            hasLoadedOnce = it.hasLoadedOnce || result.isFailure
                        )
                    }
                    println("Common data fetch complete: success=${result.isSuccess}")
                }
            }

            MainVMEvent.FetchSipAccounts -> {
                println("🔍 EVENT: FetchSipAccounts")
                viewModelScope.launch {
                    // Both ids come from the state snapshot at launch time. If either is still
                    // null, the else branch ends loading with an error toast and, unlike the
                    // failure path, leaves hasLoadedOnce untouched.
                    val userId = _state.value.userContragent?.user?.id
                    val accountId = _state.value.currentAccount?.id
                    println("   ├─ User ID: $userId")
                    println("   └─ Account ID: $accountId")

                    if (userId != null && accountId != null) {
                        println("✅ Both IDs present - Fetching SIP accounts...")
                        // Set just before the call. The finally block below clears it on every
                        // exit path, including the early return from the failure handler.
                        sipAccountsFetchInFlight = true
                        try {
                            fetchSipAccountsByUserAndAccountUseCase(
                                FetchSipAccountsByUserAndAccountParam(
                                    userId = userId,
                                    accountId = accountId
                                )
                            ).onFailure { error ->
                                println("❌ FETCH SIP ACCOUNTS FAILED: ${error.message}")
                                _state.update {
                                    it.copy(
                                        initState = MainInitStates.INIT,
                                        loadingState = LoadingStates.LOADED,
                                        toastNotification = ToastNotificationTypes.LOAD_SIP_ACCOUNTS_ERROR,
                                        hasLoadedOnce = true,
                                    )
                                }
                                // Because onFailure's lambda is inline, this returns from the
                                // whole launch block. onSuccess never runs on a failed result, and
                                // finally still executes.
                                return@launch
                            }.onSuccess {
                                println("✅ FETCH SIP ACCOUNTS SUCCESS")
                                _state.update {
                                    it.copy(
                                        initState = MainInitStates.INIT,
                                        loadingState = LoadingStates.LOADED,
                                        isCurrentAccountInactive = false,
                                        hasLoadedOnce = true,
                                    )
                                }

                                // Registration is re-requested only when permission is GRANTED and
                                // a refresh was flagged by updateAccountAuth or by SetInitState
                                // with isRefresh. The flag is then cleared, so a second successful
                                // fetch does not request it again; loadSipCallLogs also clears it.
                                if (_state.value.permissionStatus == PermissionStatuses.GRANTED
                                    && _state.value.isNeedRefreshSipRegistration
                                ) {
                                    setSipAccountsRegistrationStatusUseCase.invoke(
                                        SipAccountsRegistrationStatus.NEED_REGISTER
                                    )

                                    _state.update {
                                        it.copy(isNeedRefreshSipRegistration = false)
                                    }
                                }

                                // Refresh the outbound DID policy for the current SIP account.
                                val currentSipAccounts =
                                    getSipAccountsForCurrentAccountUseCase().first()
                                // Takes the first SIP account marked isCurrent, which is null when
                                // none is current. resetDedup = true is passed on every successful
                                // fetch.
                                val currentSipAccount = currentSipAccounts.firstOrNull { it.isCurrent }
                                refreshOutboundDidPolicyUseCase(currentSipAccount, resetDedup = true)
                            }
                        } finally {
                            sipAccountsFetchInFlight = false
                        }
                    } else {
                        println("❌ Missing IDs - Cannot fetch SIP accounts")
                        _state.update {
                            it.copy(
                                initState = MainInitStates.INIT,
                                loadingState = LoadingStates.LOADED,
                                toastNotification = ToastNotificationTypes.LOAD_SIP_ACCOUNTS_ERROR
                            )
                        }
                    }
                }
            }

            MainVMEvent.RegisterDeviceForPushNotifications -> {
                // Skipped entirely while the softphone flow is disabled. On iOS the skip is also
                // written to the background diagnostic log.
                if (!isSoftphoneFlowEnabled) {
                    println("ℹ️ [MainVM] Softphone flow disabled by default app mode")
                    if (platformInfo.platform.lowercase() == "ios") {
                        KotlinBackgroundHandler.logDiagnostic("registerDevice skipped (main_vm): softphone flow disabled")
                    }
                    return
                }

                // Registrar dispositivo con el backend para push notifications
                // En Desktop no se requiere registro de push
                val platform = platformInfo.platform.lowercase()

                // Only the exact value "desktop" returns here. "jvm" and "common", which
                // isDesktopRuntime also treats as desktop, go on to device registration.
                if (platform == "desktop") {
                    println("ℹ️ [MainVM] Desktop no requiere registro de push notifications")
                    return
                }

                println("📱 [MainVM] Iniciando registro de dispositivo para $platform")

                viewModelScope.launch { registerDeviceAndReport(platform) }
            }

            MainVMEvent.ResetNotification -> {
                _state.update { it.copy(toastNotification = null) }
            }

            is MainVMEvent.SetInitState -> {
                // Cualquier cambio en el flujo de inicialización invalida snapshots anteriores de datos iniciales.
                dataLoadGeneration++
                println("🔄 EVENT: SetInitState -> ${event.state}")
                // Overwrites isNeedRefreshSipRegistration with the event's isRefresh, so a later
                // SetInitState without refresh clears a pending refresh request.
                _state.update { it.copy(initState = event.state, isNeedRefreshSipRegistration = event.isRefresh, isCurrentAccountInactive = false) }
            }
            is MainVMEvent.SetPermissionStatus -> {
                // Repeated statuses are ignored, so the registration requests below fire only when
                // the status changes.
                if (event.status == _state.value.permissionStatus) return

                // En Desktop no queremos bloquear por permisos. Habilitar registro SIP automáticamente.
                if (isDesktopRuntime()) {
                    // On desktop the incoming status is discarded and GRANTED is stored. After
                    // that, only an event carrying a different status passes the guard above and
                    // requests registration again.
                    _state.update { it.copy(permissionStatus = PermissionStatuses.GRANTED) }
                    if (isSoftphoneFlowEnabled && !isSipRegistrationInProgress()) {
                        setSipAccountsRegistrationStatusUseCase.invoke(SipAccountsRegistrationStatus.NEED_REGISTER)
                    }
                    return
                }

                if (!isSoftphoneFlowEnabled) {
                    _state.update { it.copy(permissionStatus = event.status) }
                    return
                }

                // The registration cache is written before permissionStatus is stored below. A
                // grant never restarts a registration that is already running. Any status other
                // than GRANTED requests NEED_UNREGISTER, even while a registration is in progress.
                if (event.status == PermissionStatuses.GRANTED) {
                    if (!isSipRegistrationInProgress()) {
                        setSipAccountsRegistrationStatusUseCase.invoke(
                            SipAccountsRegistrationStatus.NEED_REGISTER
                        )
                    }
                } else {
                    setSipAccountsRegistrationStatusUseCase.invoke(
                        SipAccountsRegistrationStatus.NEED_UNREGISTER
                    )
                }

                _state.update { it.copy(permissionStatus = event.status) }
            }

            is MainVMEvent.ChangeCurrentAccount -> {
                // Invalida cualquier fetch de datos iniciales en vuelo que aún no ha aplicado.
                dataLoadGeneration++
                updateAccountAuth(event.accountId)
            }

            MainVMEvent.CurrentAccountInactive -> {
                // Snapshot de confirmación: el estado actual debe seguir siendo el mismo y los datos deben ser frescos.
                confirmInactiveCurrentAccount()
            }

            is MainVMEvent.ChangeDefaultAccount -> {
                // If another default-account change is still pending, this request is dropped
                // rather than queued.
                updateDefaultAccount(event.accountId, event.contractId, event.userId)
            }

            is MainVMEvent.RegisterSipAccounts -> {
                // Idempotencia: si ya hay un registro en curso, no re-emitir REGISTERING ni re-registrar en el core.
                if (!isSoftphoneFlowEnabled) {
                    // With the flow disabled, the request becomes a full unregister instead of
                    // being ignored.
                    unRegisterSipAccountsAndStopRegistrationService()
                    return
                }

                if (_state.value.sipAccountsRegistrationStatus == SipAccountsRegistrationStatus.REGISTERING) {
                    println("⏭️ [MainVM] RegisterSipAccounts ignorado: ya hay un registro en curso")
                    return
                }
                // Local state is set synchronously first, so a second RegisterSipAccounts arriving
                // right after hits the guard above. The cache is then set to REGISTERING as well.
                _state.update { it.copy(sipAccountsRegistrationStatus = SipAccountsRegistrationStatus.REGISTERING) }
                setSipAccountsRegistrationStatusUseCase.invoke(SipAccountsRegistrationStatus.REGISTERING)
                registerSipAccountsAndStartRegistrationService(event.sipAccounts)
            }

            is MainVMEvent.UnRegisterSipAccounts -> {
                unRegisterSipAccountsAndStopRegistrationService()
            }

            MainVMEvent.InitPhoneAccount -> {
                nativeTelecomManager.initPhoneAccount()
            }

            is MainVMEvent.ChangeCurrentSipAccount -> {
                // Any failure from selectCurrentSipAccount, including an unparsable manual id,
                // shows as the generic UNKNOWN_ERROR toast.
                viewModelScope.launch {
                    selectCurrentSipAccount(event.sipAccount).onFailure {
                        _state.update { state ->
                            state.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR)
                        }
                    }
                }
            }
        }
    }

    private fun makeSipCall(phoneNumber: String, sipAccount: SipAccount?) {
        // A null account makes the call a silent no-op, with no toast and no state change.
        sipAccount ?: return

        viewModelScope.launch {
            makeSipCallUseCase(
                MakeCallParam(phoneNumber, sipAccount)
            ).onFailure {
                notifyOutgoingCallFailure(it)
            }
        }
    }

    private fun notifyOutgoingCallFailure(error: Throwable) {
        // CallAlreadyInProgressException gets its own toast. Every other failure maps to the
        // generic call error.
        val notification = if (error is CallAlreadyInProgressException) {
            ToastNotificationTypes.CALL_ALREADY_IN_PROGRESS
        } else {
            ToastNotificationTypes.MAKE_SIP_CALL_ERROR
        }
        _state.update { it.copy(toastNotification = notification) }
    }

    // Keeps API and manual selections mutually exclusive. Choosing a manual account first clears
    // isCurrent on API accounts; choosing an API account first clears the manual one. The set step
    // runs only if the clear succeeded, and the first failure is returned as is. For example, id
    // "7" becomes 7, while "abc" fails before any store is touched.
    private suspend fun selectCurrentSipAccount(sipAccount: SipAccount): Result<Unit> {
        return if (sipAccount.accountId == MANUAL_ACCOUNT_ID) {
            val manualId = sipAccount.id.toIntOrNull()
                ?: return Result.failure(IllegalArgumentException("Invalid manual SIP account id: ${sipAccount.id}"))
            clearCurrentApiSipAccounts().fold(
                onSuccess = { setCurrentManualSipAccountUseCase(manualId) },
                onFailure = { error -> Result.failure(error) }
            )
        } else {
            clearCurrentManualSipAccountUseCase().fold(
                onSuccess = { setCurrentSipAccountUseCase(sipAccount) },
                onFailure = { error -> Result.failure(error) }
            )
        }
    }

    // Works from the state snapshot, not a fresh read. With nothing current it succeeds without
    // calling the use case; otherwise it writes copies with isCurrent = false for just those
    // accounts.
    private suspend fun clearCurrentApiSipAccounts(): Result<Unit> {
        val currentApiAccounts = _state.value.sipAccountsForCurrentAccount.filter {
            it.accountId != MANUAL_ACCOUNT_ID && it.isCurrent
        }

        if (currentApiAccounts.isEmpty()) return Result.success(Unit)

        return updateSipAccountsUseCase(currentApiAccounts.map { it.copy(isCurrent = false) })
    }

    private fun updateDefaultAccount(accountId: String, contractId: String, userId: String) {
        // pendingDefaultAccountId is set synchronously together with LOADING and acts as a
        // single-flight lock. Both are cleared after the use case returns, whether it succeeded or
        // not; a failure adds only the SERVER_ERROR toast.
        if (_state.value.pendingDefaultAccountId != null) return
        _state.update {
            it.copy(
                loadingState = LoadingStates.LOADING,
                pendingDefaultAccountId = accountId
            )
        }
        viewModelScope.launch {
            updateDefaultAccountUseCase(
                UpdateDefaultAccountParam(
                    accountId = accountId,
                    contractId = contractId,
                    userId = userId
                )
            )
                .onFailure {
                    _state.update { state ->
                        state.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                    }
                }
            _state.update { it.copy(
                loadingState = LoadingStates.LOADED,
                pendingDefaultAccountId = null
            ) }
        }
    }

    /**
     * Confirma [MainVMEvent.CurrentAccountInactive] solo si siguen siendo ciertos estos hechos:
     * 1) El caso de uso de la cuenta actual confirma que no hay ninguna cuenta activa (current account == null).
     * 2) No existe ninguna cuenta `isCurrent` en los contratos almacenados en caché.
     * 3) El estado sigue sin cuenta actual, esperando datos SIP con los datos comunes completos,
     *    y no ha cambiado la generación de carga de datos.
     */
    private fun confirmInactiveCurrentAccount() {
        // Snapshot de generación: las mutaciones explícitas de cuenta/contrato invalidan esta confirmación diferida.
        val expectedGeneration = dataLoadGeneration
        viewModelScope.launch {
            // Revalida la verdad más reciente: contexto reactivo de la cuenta actual y de los contratos.
            val currentAccountNow = getCurrentAccountUseCase().first()
            val contractsInCache =
                getContractWithAccountsUseCase().first()
            // Both flows are read before either is checked. A current account in the use case, or
            // in any cached contract, aborts without touching state.
            if (currentAccountNow != null) return@launch

            val hasAnyCurrentAccountInCache =
                contractsInCache.any { contract -> contract.accounts.any { it.isCurrent } }
            if (hasAnyCurrentAccountInCache) return@launch

            // The preconditions are evaluated again inside update against the latest state. If any
            // fails, the state is returned unchanged.
            _state.update { state ->
                val stillStalePrecondition =
                    state.currentAccount == null &&
                        state.initState == MainInitStates.NEED_FETCH_SIP_DATA &&
                        state.commonDataFetchingState == FetchingDataState.FULFILLED

                // Si cualquier dato inicial nuevo empezó a cargarse mientras esperábamos, no se marca como inactiva.
                val generationUnchanged = expectedGeneration == dataLoadGeneration

                if (stillStalePrecondition && generationUnchanged) {
                    state.copy(
                        loadingState = LoadingStates.LOADED,
                        isCurrentAccountInactive = true
                    )
                } else state
            }
        }
    }

    private fun updateAccountAuth(accountId: String) {
        viewModelScope.launch {
            // On success, initState goes back to NEED_FETCH_COMMON_DATA and a SIP registration
            // refresh is flagged, which the FetchSipAccounts branch consumes once permission is
            // granted. On failure, only the SERVER_ERROR toast is set and initState stays as it
            // was.
            updateAccountAuthUseCase(accountId).onSuccess {
                _state.update { it.copy(
                    initState = MainInitStates.NEED_FETCH_COMMON_DATA,
                    isNeedRefreshSipRegistration = true,
                    isCurrentAccountInactive = false
                ) }
            }.onFailure {
                _state.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
            }
        }
    }

    /**
     * Carga el historial de llamadas SIP del usuario
     */
    internal fun loadSipCallLogs() {
        viewModelScope.launch {
            try {
                println("📞 [MainVM] loadSipCallLogs() - INICIANDO")
                // Clears isNeedRefreshSipRegistration, the same flag FetchSipAccounts checks
                // before requesting registration.
                _state.update { it.copy(
                    callLogsLoadingState = LoadingStates.LOADING,
                    // 🔄 Resetear flag cuando empezamos a cargar logs frescos
                    isNeedRefreshSipRegistration = false
                ) }
                println("📞 [MainVM] Estado cambiado a LOADING")
                
                val logs = getCallLogsUseCase()
                println("📞 [MainVM] Logs obtenidos: ${logs.size}")

                // Recording links are built only when post-call transcription is enabled. The
                // matching runs on Dispatchers.Default because it parses every recording name and
                // scans every group for each connected log.
                val linksByCallLogId = if (!_state.value.isPostCallTranscriptionEnabled) {
                    emptyMap()
                } else {
                    withContext(Dispatchers.Default) {
                        buildCallLogRecordingLinks(logs)
                    }
                }
                _state.update { it.copy(
                    callLogsLoadingState = LoadingStates.LOADED,
                    callLogs = logs,
                    hasLoadedOnce = true,
                    callLogsRecordingLinks = linksByCallLogId,
                ) }
                println("📞 [MainVM] Estado actualizado - LOADED con ${logs.size} logs")
            } catch (e: Exception) {
                // Any failure leaves an empty list with no links instead of the previous logs, and
                // still marks loading finished and hasLoadedOnce.
                println("❌ [MainVM] Error cargando call logs: ${e.message}")
                e.printStackTrace()
                _state.update { it.copy(
                    callLogsLoadingState = LoadingStates.LOADED,
                    callLogs = emptyList(),
                    hasLoadedOnce = true,
                    callLogsRecordingLinks = emptyMap(),
                ) }
            }
        }
    }

    private fun deleteSipCallLog(callLogId: String) {
        // Blank ids are ignored before any state change.
        if (callLogId.isBlank()) return

        viewModelScope.launch {
            try {
                // The row is removed optimistically, before the use case runs. If anything throws,
                // loadSipCallLogs reloads from the source, which brings the row back if it was not
                // deleted.
                _state.update { state ->
                    state.copy(callLogs = state.callLogs.filterNot { it.id == callLogId })
                }

                deleteCallLogsUseCase(callLogId)
            } catch (e: Exception) {
                println("❌ [MainVM] Error eliminando call log $callLogId: ${e.message}")
                loadSipCallLogs()
            }
        }
    }

    private fun deleteSipCallLogs(callLogIds: List<String>) {
        // An empty selection launches nothing.
        if (callLogIds.isEmpty()) return

        viewModelScope.launch { deleteCallLogsAndReload(callLogIds) }
    }

    // Each connected log goes through up to three passes. The first matches by exact call id. The
    // second matches by remote number plus time within 20 minutes, for files with participant
    // metadata. The third matches by time alone within 3 minutes, for files without it. Recording
    // names are parsed once, grouped, and each group is summarised with one preferred track. The
    // result maps callLog.id to a link and leaves out unmatched logs; no recordings, or no SUCCESS
    // logs, gives an empty map.
    internal fun buildCallLogRecordingLinks(logs: List<SipCallLog>): Map<String, CallLogRecordingLink> {
        val recordings = getCallRecordingsUseCase()
        if (recordings.isEmpty()) return emptyMap()

        // Solo llamadas conectadas.
        val connectedLogs = logs.filter { isConnectedCall(it) }
        if (connectedLogs.isEmpty()) return emptyMap()

        // Names that parseRecordingMeta rejects are dropped. The track type comes from the
        // recording object, not from the token in its name, and remote numbers keep only their
        // digits.
        val entries = recordings.mapNotNull { recording ->
            val meta = parseRecordingMeta(recording.name) ?: return@mapNotNull null
            RecordingEntry(
                groupId = meta.groupId,
                callId = meta.callId,
                remoteNumber = normalizePhone(meta.remoteNumber),
                timestamp = meta.timestamp,
                hasParticipantsMeta = meta.hasParticipantsMeta,
                type = recording.type
            )
        }

        // For names in the "_to_" form, the group id is local_to_remote without the call id
        // prefix. Recordings of different calls between the same two numbers therefore fall into
        // one group and are summarised together.
        val grouped = entries.groupBy { it.groupId }
        if (grouped.isEmpty()) return emptyMap()

        // For example, a group holding LOCAL and REMOTE files but no MIXED gets preferredType
        // LOCAL. A group whose type resolves to UNKNOWN is rejected by every matching pass below.
        val groupSummaries = grouped.map { (groupId, group) ->
            val hasMixed = group.any { it.type == CallRecordingType.MIXED }
            val hasLocal = group.any { it.type == CallRecordingType.LOCAL }
            val hasRemote = group.any { it.type == CallRecordingType.REMOTE }
            // Preferir MIXED; fallback al LOCAL existente; último RECURSO REMOTE.
            val preferredType = when {
                hasMixed -> CallRecordingType.MIXED
                hasLocal -> CallRecordingType.LOCAL
                hasRemote -> CallRecordingType.REMOTE
                else -> CallRecordingType.UNKNOWN
            }
            // callId is the call id that occurs most often among the group's entries, or null when
            // none has one. remoteNumber is taken from the first entry, and latestTimestamp is the
            // largest file timestamp.
            GroupSummary(
                groupId = groupId,
                callId = group.mapNotNull { it.callId }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key,
                remoteNumber = group.firstOrNull()?.remoteNumber.orEmpty(),
                latestTimestamp = group.maxOfOrNull { it.timestamp } ?: 0L,
                hasParticipantsMeta = group.any { it.hasParticipantsMeta },
                preferredType = preferredType
            )
        }

        // Records groups linked by the phone-and-time or time-only passes. Only the time-only pass
        // reads it, so a named-format group can still link to more than one log, and id matches
        // neither check nor fill it.
        val consumedUnstructuredGroupIds = mutableSetOf<String>()
        return connectedLogs.associateNotNull { callLog ->
            val matchedById = groupSummaries
                .filter { it.callId == normalizeCallIdForFile(callLog.id) }
                .maxByOrNull { it.latestTimestamp }
                ?.takeIf { it.preferredType != CallRecordingType.UNKNOWN }

            // An id match wins outright. The log id is sanitised first, e.g. "a@b:1" becomes
            // "a-b-1". Among groups with that call id the newest is taken, and one whose preferred
            // type is UNKNOWN falls through to the later passes.
            matchedById?.let { summary ->
                return@associateNotNull callLog.id to CallLogRecordingLink(
                    groupId = summary.groupId,
                    trackType = summary.preferredType
                )
            }

            // The remote party is the callee for outgoing calls and the caller for incoming ones;
            // the when covers both directions.
            val remoteForLog = when (callLog.direction) {
                SipCallDirs.OUTGOING -> callLog.to
                SipCallDirs.INCOMING -> callLog.from
            }
            val normalizedRemote = normalizePhone(remoteForLog)
            val callLogStartTime = parseCallLogFormattedDate(callLog.formattedStartDate)
            // Recording timestamps are compared with the estimated end of the call: a
            // minute-precision start plus the duration in seconds, e.g. a start of 10:00 and 90 s
            // gives 10:01:30. Without a parsable start this stays 0, and both time-based passes
            // are skipped.
            val callLogEstimatedEndTime = if (callLogStartTime > 0L && callLog.duration > 0) {
                callLogStartTime + (callLog.duration.toLong() * 1000L)
            } else {
                callLogStartTime
            }

            // Match por número remoto y tiempo, solo para grupos con metadatos de participantes.
            val matchedByPhoneAndTime = groupSummaries
                .filter { summary ->
                    if (!summary.hasParticipantsMeta) return@filter false
                    if (summary.remoteNumber.isBlank() || normalizedRemote.isBlank()) return@filter false
                    // Numbers match when either one ends with the other, so a stored "5551234"
                    // matches a log number "1234".
                    summary.remoteNumber.endsWith(normalizedRemote) || normalizedRemote.endsWith(summary.remoteNumber)
                }
                .let { candidates ->
                    if (candidates.isEmpty() || callLogEstimatedEndTime <= 0L) {
                        null
                    } else {
                        // Candidates more than 1,200,000 ms away are dropped, and the closest
                        // remaining one wins. For example, a group at 10:05 against an end of
                        // 10:01:30 differs by 210,000 ms and qualifies.
                        candidates
                            .map { it to abs(it.latestTimestamp - callLogEstimatedEndTime) }
                            .filter { (_, timeDiff) -> timeDiff <= MAX_RECORDING_LINK_DIFF_MS }
                            .minByOrNull { it.second }
                            ?.first
                    }
                }

            // Fallback: match solo por tiempo, con una ventana más estrecha, para grupos sin
            // metadatos de participantes que aún no se hayan enlazado a otra llamada.
            val acceptedMatch = matchedByPhoneAndTime
                ?.takeIf { it.preferredType != CallRecordingType.UNKNOWN }
                ?: groupSummaries
                    .filter {
                        // The fallback also runs when the phone-and-time pass picked a group with
                        // UNKNOWN type. It considers only groups without participant metadata that
                        // no earlier log has taken, within 180,000 ms.
                        !it.hasParticipantsMeta &&
                            !consumedUnstructuredGroupIds.contains(it.groupId) &&
                            it.preferredType != CallRecordingType.UNKNOWN
                    }
                    .let { candidates ->
                        if (candidates.isEmpty() || callLogEstimatedEndTime <= 0L) {
                            null
                        } else {
                            candidates
                                .map { it to abs(it.latestTimestamp - callLogEstimatedEndTime) }
                                .filter { (_, diffMs) -> diffMs <= MAX_UNSTRUCTURED_RECORDING_LINK_DIFF_MS }
                                .minByOrNull { it.second }
                                ?.first
                        }
                    }

            acceptedMatch?.let { summary ->
                // Reservar el grupo para que no se enlace a otra llamada
                consumedUnstructuredGroupIds.add(summary.groupId)
                return@associateNotNull callLog.id to CallLogRecordingLink(
                    groupId = summary.groupId,
                    trackType = summary.preferredType
                )
            }

            // No pass matched, so this log gets no entry in the map.
            null
        }
    }

    // Two name shapes are accepted, with the extension removed first. With "_to_": an optional
    // "<callId>__" prefix, the local number, then the remote number, a type token (local, remote
    // or mixed) and a timestamp. For example, "abc__100_to_200_mixed_5000.wav" gives group
    // "100_to_200", call id "abc", remote "200" and timestamp 5000. Without "_to_": at least three
    // underscore parts, where everything before the last two is both group and call id; e.g.
    // "c1_mixed_5000" gives "c1" and 5000.
    private fun parseRecordingMeta(fileName: String): RecordingMeta? {
        val base = fileName.substringBeforeLast('.')
        val toIdx = base.indexOf("_to_")
        if (toIdx >= 0) {
            // El campo local puede incluir el prefijo '<callId>__'. Separar aquí.
            val localRaw = base.substring(0, toIdx)
            val recordingCallId: String?
            val local: String
            if (localRaw.contains("__")) {
                val sep = localRaw.indexOf("__")
                // A blank prefix, as in "__100_to_200_mixed_5000", yields a null call id and local
                // "100".
                recordingCallId = localRaw.substring(0, sep).takeIf { it.isNotBlank() }
                local = localRaw.substring(sep + 2)
            } else {
                recordingCallId = null
                local = localRaw
            }

            val rest = base.substring(toIdx + 4).split("_")
            // At least the remote, type and timestamp parts are required. Remote numbers
            // containing underscores are rejoined below, so the type token is always read from the
            // second-to-last position.
            if (rest.size < 3) return null
            val typeToken = rest[rest.size - 2]
            if (typeToken != "local" && typeToken != "remote" && typeToken != "mixed") return null

            // A non-numeric last part gives timestamp 0 instead of rejecting the name. Such a file
            // does not raise its group's latestTimestamp.
            val timestamp = rest.lastOrNull()?.toLongOrNull() ?: 0L
            val remote = rest.dropLast(2).joinToString("_")
            val groupId = "${local}_to_$remote"
            return RecordingMeta(
                groupId = groupId,
                callId = recordingCallId,
                remoteNumber = remote,
                timestamp = timestamp,
                hasParticipantsMeta = true
            )
        }

        val parts = base.split("_")
        if (parts.size < 3) return null
        // This branch does not check the middle token, and it produces no participant numbers.
        // These groups can therefore match only by call id or through the 3-minute time-only pass.
        val timestamp = parts.lastOrNull()?.toLongOrNull() ?: 0L
        val groupId = parts.dropLast(2).joinToString("_")
        return RecordingMeta(
            groupId = groupId,
            callId = groupId,
            remoteNumber = "",
            timestamp = timestamp,
            hasParticipantsMeta = false
        )
    }

    // Keeps digits only, so "+1 (555) 0100" becomes "15550100". A value without digits becomes
    // empty, which rules it out of phone matching.
    private fun normalizePhone(value: String): String {
        return value.filter { it.isDigit() }
    }

    // Replaces every character outside letters, digits, dot, underscore and hyphen with "-". The
    // result is compared for equality with a group's callId.
    private fun normalizeCallIdForFile(value: String): String {
        return value.replace(Regex("[^A-Za-z0-9._-]"), "-")
    }

    private fun isConnectedCall(callLog: SipCallLog): Boolean {
        // Solo llamadas con callType == SUCCESS
        return callLog.callType == SipCallLogTypes.SUCCESS
    }

    // Returns epoch milliseconds in the device's current time zone, or 0 when the input is
    // malformed. Malformed means fewer than two space-separated parts, a date without exactly
    // three dot parts, non-numeric fields, or values LocalDateTime rejects, such as month 13 or
    // minute 60. Seconds and any further parts are ignored, so "HH:mm:ss" is read to the minute.
    private fun parseCallLogFormattedDate(value: String): Long {
        // Esperado: dd.MM.yyyy HH:mm
        val parts = value.trim().split(" ")
        if (parts.size < 2) return 0L
        val dateParts = parts[0].split(".")
        val timeParts = parts[1].split(":")
        if (dateParts.size != 3 || timeParts.size < 2) return 0L

        val day = dateParts[0].toIntOrNull() ?: return 0L
        val month = dateParts[1].toIntOrNull() ?: return 0L
        val year = dateParts[2].toIntOrNull() ?: return 0L
        val hour = timeParts[0].toIntOrNull() ?: return 0L
        val minute = timeParts[1].toIntOrNull() ?: return 0L

        return runCatching {
            LocalDateTime(year, month, day, hour, minute)
                .toInstant(TimeZone.currentSystemDefault())
                .toEpochMilliseconds()
        }.getOrDefault(0L)
    }

    // Works like associate but skips null results. LinkedHashMap keeps call-log order, and a
    // repeated key keeps the last value written.
    private inline fun <T, K, V> Iterable<T>.associateNotNull(
        transform: (T) -> Pair<K, V>?
    ): Map<K, V> {
        val destination = LinkedHashMap<K, V>()
        for (element in this) {
            val pair = transform(element) ?: continue
            destination[pair.first] = pair.second
        }
        return destination
    }

    // Fields parsed from one recording file name. hasParticipantsMeta is true only for the "_to_"
    // shape.
    private data class RecordingMeta(
        val groupId: String,
        val callId: String?,
        val remoteNumber: String,
        val timestamp: Long,
        val hasParticipantsMeta: Boolean
    )

    // A parsed name combined with the recording's own track type and a digits-only remote number.
    private data class RecordingEntry(
        val groupId: String,
        val callId: String?,
        val remoteNumber: String,
        val timestamp: Long,
        val hasParticipantsMeta: Boolean,
        val type: CallRecordingType
    )

    // One row per groupId, shared by all matching passes. preferredType is the single track that a
    // link points to.
    private data class GroupSummary(
        val groupId: String,
        val callId: String?,
        val remoteNumber: String,
        val latestTimestamp: Long,
        val hasParticipantsMeta: Boolean,
        val preferredType: CallRecordingType
    )

    /**
     * Registra las cuentas SIP y arranca el servicio de registro.
     */
    private fun registerSipAccountsAndStartRegistrationService(sipAccounts: List<SipAccount>) {
        /**
         * Runs on applicationsScopeIO, so registration continues after this view model is cleared.
         * The RegisterSipAccounts branch has already published REGISTERING before calling this.
         */
        applicationsScopeIO.launch { runRegisterSipAccountsAndStartRegistrationService() }
    }

    /**
     * Elimina las cuentas del núcleo SIP, detiene el servicio de registro y
     * restablece el estado de registro a [SipAccountsRegistrationStatus.DEFAULT].
     */
    internal fun unRegisterSipAccountsAndStopRegistrationService() {
        // Removes accounts from the SIP core, stops the service and writes DEFAULT, in that order,
        // on applicationsScopeIO, so the sequence is not cut short when viewModelScope is
        // cancelled.
        applicationsScopeIO.launch {
            println("unRegisterSipAccountsAndStopRegistrationService() → Deteniendo servicio KMP")
            removeSipAccountsFromSipCoreUseCase()
            registrationServiceManager.stopService()
            // Actualizar estado de registro en cache para reflejar desregistro
            setSipAccountsRegistrationStatusUseCase.invoke(SipAccountsRegistrationStatus.DEFAULT)
        }
    }

    private fun registerSipAccounts(sipAccounts: List<SipAccount>) {
        applicationsScopeIO.launch { runRegisterSipAccounts() }
    }

    // Stops only the service; SIP core accounts and the cached registration status are left as
    // they are.
    private fun stopRegistrationService() {
        println("stopRegistrationService() llamado → Deteniendo servicio KMP")
        applicationsScopeIO.launch {
            registrationServiceManager.stopService()
        }
    }

    /**
     * Recalcula si el flujo softphone está habilitado a partir de [latestAppSettings],
     * [isSoftphoneRuntimeActive] y la plataforma. Si se deshabilita, desregistra las cuentas SIP;
     * si se habilita con permisos concedidos, solicita el registro.
     */
    internal fun refreshSoftphoneFlowState() {
        val settings = latestAppSettings ?: return
        // For example, with isSuperAppEnabled true and a default start app other than SOFTPHONE,
        // the flow is enabled only on a desktop runtime or while isSoftphoneRuntimeActive is true.
        val shouldEnableSoftphoneFlow = isDesktopRuntime() || (
            !settings.isSuperAppEnabled ||
            settings.defaultStartApp == StartAppModes.SOFTPHONE ||
            isSoftphoneRuntimeActive
        )
        val wasEnabled = isSoftphoneFlowEnabled
        isSoftphoneFlowEnabled = shouldEnableSoftphoneFlow

        // Every call made while the flow is disabled unregisters again, not only the transition
        // from enabled to disabled.
        if (!shouldEnableSoftphoneFlow) {
            unRegisterSipAccountsAndStopRegistrationService()
            return
        }

        // With permission granted, NEED_REGISTER is requested either when the flow has just turned
        // on, or when it was already on but the registration status in state is DEFAULT.
        val shouldTriggerInitialRegister = _state.value.permissionStatus == PermissionStatuses.GRANTED
            && (!wasEnabled
            || _state.value.sipAccountsRegistrationStatus == SipAccountsRegistrationStatus.DEFAULT)
        if (shouldTriggerInitialRegister) {
            setSipAccountsRegistrationStatusUseCase.invoke(
                SipAccountsRegistrationStatus.NEED_REGISTER
            )
        }
    }
}
