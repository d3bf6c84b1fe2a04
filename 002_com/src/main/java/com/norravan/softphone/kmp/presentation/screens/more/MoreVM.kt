/*
 * Backs the "more" screen: it merges locally held state with account, contract, contragent and
 * remote-config flows into one public `state`, and turns UI events into actions. Quit and logout
 * both set `loadingState` to LOADING first, which blocks a second request, then run ordered
 * teardown steps under NonCancellable. Quit then waits for the SIP core to report OFF. Logout
 * resets loading and then asks navigation to log out. A scanned QR string is parsed as a URL and
 * checked step by step, and only a passing token is stored in state for the UI.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.sip.SipCoreStates
import com.norravan.softphone.core.useCase.RemoveAllDataUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.app.DeactivateUserDeviceUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.RemoveDeviceUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.useCase.sip.GetSipCoreStateUseCase
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.StopSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.manual.DeleteAllManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.PlatformActions
import com.norravan.softphone.kmp.platform.SessionResources
import com.norravan.softphone.kmp.platform.cleanupSessionSteps
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import io.ktor.http.Url
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** Схема QR-ссылок авторизации */
internal fun getAuthScheme(): String = "mcnapp"

/**
 * The UI sends every action through `obtainEvent`, and each injected use case is called as a
 * function.
 */
class MoreVM(
    private val deactivateUserDeviceUseCase: DeactivateUserDeviceUseCase,
    private val removeDeviceUseCase: RemoveDeviceUseCase,
    private val removeSipAccountsFromSipCoreUseCase: RemoveSipAccountsFromSipCoreUseCase,
    private val getUserContragentUseCase: GetUserContragentUseCase,
    private val getCurrentAccount: GetCurrentAccountUseCase,
    private val getCurrentContractUseCase: GetCurrentContractUseCase,
    private val getSipCoreStateUseCase: GetSipCoreStateUseCase,
    private val stopSipCoreUseCase: StopSipCoreUseCase,
    private val removeAllDataUseCase: RemoveAllDataUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val navigationManager: NavigationManager,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val deleteAllManualSipAccountsUseCase: DeleteAllManualSipAccountsUseCase,
) : ViewModel(), EventHandler<MoreVMEvent> {

    /**
     * Holds only the fields this class writes itself (loading, toast, QR token, settings flags);
     * `state` overlays the rest on top of it.
     */
    private val _state: MutableStateFlow<MoreVMState> = MutableStateFlow(MoreVMState())
    /**
     * One instance per ViewModel, shared by the quit and logout teardowns.
     */
    private val platformActions = PlatformActions()

    init {
        // Monitorear cambios en AppSettings para manual SIP
        viewModelScope.launch {
            // Runs for the whole life of viewModelScope. Each settings emission overwrites only
            // these three flags and leaves every other field as it is.
            getAppSettingsUseCase().collect { settings ->
                _state.update {
                    it.copy(
                        isManualSipEnabled = settings.isManualSipEnabled,
                        isSuperAppEnabled = settings.isSuperAppEnabled,
                        isConferenceEnabled = settings.isConferenceEnabled
                    )
                }
            }
        }
    }

    /**
     * `combine` emits only after all five sources have emitted once, so subscribers see the
     * default `MoreVMState()` until then. The fetching status is used only as a trigger (its value
     * is `_`); the flags are re-read from `getRemoteConfigUseCase()` on every emission. Wrapping
     * in `flow { emitAll(...) }` delays each use-case call until collection starts.
     * `WhileSubscribed(5000)` keeps upstreams alive for 5 s after the last subscriber leaves.
     */
    val state: StateFlow<MoreVMState> = combine(
        _state,
        flow { emitAll(getUserContragentUseCase()) },
        flow { emitAll(getCurrentAccount()) },
        flow { emitAll(getCurrentContractUseCase()) },
        getRemoteConfigUseCase().remoteConfigFetchingStatus,
    ) { it, userContragent, currentAccount, currentContract, _ ->
        val remoteConfig = getRemoteConfigUseCase()
        // Debug log para monitorear el estado
        println("🔄 [MoreVM] State combine:")
        println("   - UserContragent: ${userContragent != null}")
        println("   - CurrentContract: ${currentContract != null}")
        println("   - UserRoles: ${currentContract?.userRoles}")
        println("   - VerificationStatus: ${userContragent?.contragent?.verificationStatus}")

        // Values from the external flows replace the matching `_state` fields, while loading,
        // toast, token and settings flags pass through from `_state`.
        it.copy(
            currentAccount = currentAccount,
            currentContract = currentContract,
            userContragent = userContragent,
            isRoamingCalcEnabled = remoteConfig.isRoamingCalc2Enabled,
            isQrAuthEnabled = remoteConfig.isQrAuthEnabled
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), MoreVMState())

    /**
     * The two reset events clear one-shot values once the UI has shown or used them.
     */
    override fun obtainEvent(event: MoreVMEvent) {
        when (event) {
            is MoreVMEvent.Quit -> this.quit()
            is MoreVMEvent.Logout -> this.logout()
            is MoreVMEvent.ResetNotification -> _state.update { it.copy(toastNotification = null) }
            is MoreVMEvent.HandleQRCode -> handleQRCode(event.qrCodeString)
            is MoreVMEvent.ResetQrAuthToken -> _state.update { it.copy(qrAuthToken = null) }
        }
    }

    /**
     * The LOADING check makes repeated quit or logout taps no-ops while a teardown is running.
     */
    private fun quit() {
        if (_state.value.loadingState == LoadingStates.LOADING) return
        navigationManager.setSoftphoneRuntimeActive(false)
        _state.update { it.copy(loadingState = LoadingStates.LOADING) }
        viewModelScope.launch {
            // The teardown runs inside the block given to `platformActions.quit`, in this order:
            // services, SIP registrations, SIP engine. NonCancellable lets the steps finish even
            // if viewModelScope is cancelled. `getOrThrow` turns a failed Result into an exception
            // inside its step.
            platformActions.quit {
                withContext(NonCancellable) {
                    cleanupSessionSteps(
                        "Servicios de plataforma" to {
                            platformActions.stopAllServices()
                        },
                        "Registros SIP" to {
                            removeSipAccountsFromSipCoreUseCase().getOrThrow()
                        },
                        "Motor SIP" to {
                            stopSipCoreUseCase()
                        },
                    )
                }
                // Waits at most 5000 ms for the SIP core to reach OFF. On timeout it yields null
                // and the block simply ends. The wait sits outside NonCancellable, so cancellation
                // ends it early.
                withTimeoutOrNull(5_000) {
                    getSipCoreStateUseCase()
                        .first { coreState -> coreState == SipCoreStates.OFF }
                }
            }
        }
    }

    /**
     * Same re-entry guard as quit, but a longer chain: contact center, services, SIP
     * registrations, device, manual SIP accounts, stored data, SIP engine, then platform cookies.
     */
    private fun logout() {
        if (_state.value.loadingState == LoadingStates.LOADING) return
        navigationManager.setSoftphoneRuntimeActive(false)
        _state.update { it.copy(loadingState = LoadingStates.LOADING) }
        viewModelScope.launch {
            withContext(NonCancellable) {
                cleanupSessionSteps(
                    "Contact Center" to {
                        SessionResources.leaveContactCenter()
                    },
                    "Servicios de plataforma" to {
                        platformActions.stopAllServices()
                    },
                    "Registros SIP" to {
                        removeSipAccountsFromSipCoreUseCase().getOrThrow()
                    },
                    "Dispositivo" to {
                        removeDeviceUseCase().getOrThrow()
                    },
                    "Cuentas manuales" to {
                        deleteAllManualSipAccountsUseCase().getOrThrow()
                    },
                    "Datos de sesión" to {
                        removeAllDataUseCase().getOrThrow()
                    },
                    "Motor SIP" to {
                        stopSipCoreUseCase()
                    },
                    "Cookies de plataforma" to {
                        platformActions.clearAppData()
                    },
                )
            }
            // Resetear el loading state antes de navegar
            _state.update { it.copy(loadingState = LoadingStates.DEFAULT) }
            // Runs only after every cleanup step has returned. It is outside NonCancellable, so it
            // is skipped if the scope is cancelled first.
            navigationManager.requestLogout()
        }
    }

    private fun handleQRCode(qrCodeString: String?) {
        if (qrCodeString.isNullOrEmpty()) {
            _state.update { it.copy(toastNotification = ToastNotificationTypes.QR_CODE_AUTH_INVALID) }
            return
        }

        val token = extractTokenFromQRCode(qrCodeString)
        if (!validateToken(token)) {
            _state.update { it.copy(toastNotification = ToastNotificationTypes.QR_CODE_AUTH_INVALID) }
            return
        }

        _state.update { it.copy(qrAuthToken = token) }
    }

    /**
     * Returns null on a parse exception, a scheme other than `getAuthScheme()`, a host other than
     * "external-auth", or a missing or blank token, dst or src. The dst and src values are only
     * checked for presence and are not returned.
     */
    private fun extractTokenFromQRCode(qrCodeString: String): String? {
        return try {
            val url = Url(qrCodeString)
            val expectedScheme = getAuthScheme()
            val scheme = url.protocol.name

            if (scheme != expectedScheme) {
                log.w("MoreViewModel") { "Invalid URI scheme. Expected '$expectedScheme', got: $scheme" }
                return null
            }

            val host = url.host

            if (host != "external-auth") {
                log.w("MoreViewModel") { "Invalid URI host. Expected 'external-auth', got: $host" }
                return null
            }

            val token = url.parameters["token"]
            val dst = url.parameters["dst"]
            val src = url.parameters["src"]

            // The checks run in order, so only the first missing parameter is logged.
            if (token.isNullOrBlank()) {
                log.w("MoreViewModel") { "Token parameter is missing or empty in QR code" }
                return null
            }

            if (dst.isNullOrBlank()) {
                log.w("MoreViewModel") { "dst parameter is missing or empty in QR code" }
                return null
            }

            if (src.isNullOrBlank()) {
                log.w("MoreViewModel") { "src parameter is missing or empty in QR code" }
                return null
            }

            log.d("MoreViewModel") { "QR de entrada en otro dispositivo validado" }
            token
        } catch (e: Exception) {
            // Logs only the exception class name, never the scanned text.
            log.e("MoreViewModel") { "Error al interpretar el QR: ${e::class.simpleName}" }
            null
        }
    }

    /**
     * Rejects null, empty and whitespace-only tokens. Because extraction already refuses blank
     * tokens, on this path it fails only when extraction returned null.
     */
    private fun validateToken(token: String?): Boolean {
        val isValid = !token.isNullOrEmpty() && !token.isBlank()
        if (!isValid) {
            log.w("MoreViewModel") { "Token validation failed. Token is null or empty: ${token == null}" }
        }
        return isValid
    }
}
