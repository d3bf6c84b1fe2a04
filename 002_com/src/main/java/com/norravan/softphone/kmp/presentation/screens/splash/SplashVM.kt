/*
 * Drives the splash screen: it loads remote config, reads the new-year flag and loads contacts,
 * then mirrors update state and app settings into one SplashVMState flow that the screen observes.
 * The screen sends SplashVMEvent values to obtainEvent, which starts the update manager, forwards
 * update results, clears the toast or launches the auth check. The auth check ends in one of three
 * outcomes: an unauthenticated state, a stored failure that can be retried, or an authenticated
 * state whose navigation flag depends on the contract's roles. Every writer replaces the state
 * with a copy, so each changes only its own fields.
 */
package com.norravan.softphone.kmp.presentation.screens.splash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.model.contact.GetContactsParam
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.account.GetDefaultAccountUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.LoadRemoteConfigUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthUseCase
import com.norravan.softphone.core.useCase.auth.UpdateAccountAuthUseCase
import com.norravan.softphone.core.useCase.contact.LoadContactsUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.useCase.update.GetUpdateStatesUseCase
import com.norravan.softphone.core.useCase.update.HandleUpdateResultUseCase
import com.norravan.softphone.core.useCase.update.InitUpdateManagerUseCase
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class SplashVM(
    private val loadRemoteConfigUseCase: LoadRemoteConfigUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val getAuthUseCase: GetAuthUseCase,
    private val fetchAllCommonDataUseCase: FetchAllCommonDataUseCase,
    private val updateAccountAuthUseCase: UpdateAccountAuthUseCase,
    private val getDefaultAccountUseCase: GetDefaultAccountUseCase,
    private val loadContactsUseCase: LoadContactsUseCase,
    private val initUpdateManagerUseCase: InitUpdateManagerUseCase,
    private val getUpdateStatesUseCase: GetUpdateStatesUseCase,
    private val handleUpdateResultUseCase: HandleUpdateResultUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val getCurrentContractUseCase: GetCurrentContractUseCase,
) : ViewModel(), EventHandler<SplashVMEvent> {

    private companion object {
        private const val TAG = "SplashVM"
        /**
         * Upper bound for switchToDefaultAccount; the log message divides it by 1000, so the
         * current value is reported as 10 s.
         */
        private const val DEFAULT_ACCOUNT_SWITCH_TIMEOUT_MS = 10_000L
    }

    /**
     * Every writer replaces this with a copy of the current value, so fields set by the
     * collectors, the auth check and the toast reset coexist.
     */
    private val _state = MutableStateFlow(SplashVMState())
    val state: StateFlow<SplashVMState> = _state

    // Propiedad para isNewYear basada en Remote Config
    private val _isNewYear: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Backed by Compose state rather than the StateFlow, so a composable reading it is recomposed
     * when the init coroutine stores the remote value; until then it reads false.
     */
    val isNewYear: Boolean get() = _isNewYear.value

    /**
     * Kept so a repeated InitAuth can cancel the running check before starting a new one.
     */
    private var authCheckJob: Job? = null

    init {
        println("🎬 [SplashVM] init called")
        // Load Remote Config first
        println("⚙️ [SplashVM] Loading Remote Config...")
        // Called before the coroutine starts, so loading is triggered before
        // getRemoteConfigUseCase is awaited below.
        loadRemoteConfigUseCase()

        // Obtener valor de isNewYear desde Remote Config
        viewModelScope.launch {
            println("📥 [SplashVM] Getting Remote Config...")
            val remoteConfig = getRemoteConfigUseCase()
            _isNewYear.value = remoteConfig.isNewYear
            println("🎄 [SplashVM] isNewYear obtained: $isNewYear")
            println("🎄 [SplashVM] Full config: $remoteConfig")

            // Load contacts in background
            println("📞 [SplashVM] Starting contact loading...")
            // The deferred is awaited at once, so everything after it, including both collectors,
            // starts only after contact loading returns.
            val loadContactJob = async {
                loadContactsUseCase(GetContactsParam())
            }
            loadContactJob.await()
            println("✅ [SplashVM] Contacts loaded")


            // Observe update states
            launch {
                // A child of the init coroutine, so it lives in viewModelScope and copies each
                // update state until the flow ends or the ViewModel is cleared.
                println("📱 [SplashVM] Starting update state collector...")
                getUpdateStatesUseCase().collect { updateState ->
                    println("📱 [SplashVM] Update state changed: $updateState")
                    _state.value = _state.value.copy(
                        updateState = updateState
                    )
                }
            }

            // Observe beta warning state
            launch {
                println("⚠️ [SplashVM] Starting app settings collector...")
                // Each emission sets only these four settings fields; authState and the other
                // fields keep their values.
                getAppSettingsUseCase().collect { appSettings ->
                    println("⚠️ [SplashVM] Beta warning changed: ${appSettings.isBetaWarning}")
                    _state.value = _state.value.copy(
                        isBetaWarning = appSettings.isBetaWarning,
                        isSuperAppEnabled = appSettings.isSuperAppEnabled,
                        defaultStartApp = appSettings.defaultStartApp,
                        isDefaultStartAppSelectionPending = appSettings.isDefaultStartAppSelectionPending
                    )
                }
            }
        }
    }

    /**
     * Only InitUpdate and InitAuth start coroutines; HandleUpdateResult and ResetToastNotification
     * act at once on the caller's thread.
     */
    override fun obtainEvent(event: SplashVMEvent) {
        println("🎯 [SplashVM] obtainEvent: $event")
        when (event) {
            is SplashVMEvent.InitUpdate -> {
                println("📱 [SplashVM] InitUpdate event received")
                initUpdate()
            }

            is SplashVMEvent.HandleUpdateResult -> {
                println("📱 [SplashVM] HandleUpdateResult: ${event.resultCode}")
                handleUpdateResult(event.resultCode)
            }

            SplashVMEvent.InitAuth -> {
                println("🔑 [SplashVM] InitAuth event received")
                // Cancellation is cooperative: the older check stops at its next suspension point
                // or isActive check, so it does not overwrite what the new check writes.
                authCheckJob?.cancel()
                authCheckJob = viewModelScope.launch {
                    checkAuth()
                }
            }

            SplashVMEvent.ResetToastNotification -> {
                println("❌ [SplashVM] ResetToastNotification event received")
                _state.value = _state.value.copy(toastNotification = null)
            }
        }
    }

    /**
     * Errors are only printed and the screen state is left unchanged; update state reaches the
     * screen only through the collector in init.
     */
    private fun initUpdate() {
        viewModelScope.launch {
            println("[SplashVM] Init update manager...")
            try {
                initUpdateManagerUseCase()
                println("[SplashVM] Update manager initialized")
            } catch (e: Exception) {
                println("[SplashVM] Error: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    private fun handleUpdateResult(resultCode: Int) {
        println("📱 [SplashVM] handleUpdateResult: $resultCode")
        handleUpdateResultUseCase(resultCode)
    }

    private suspend fun checkAuth() {
        println("🔐 [SplashVM] checkAuth() started")
        // Clears a previous failure first, so a retry does not keep showing the old error while
        // the new check runs.
        _state.value = _state.value.copy(authCheckFailure = null)

        // The returns inside onSuccess and onFailure leave checkAuth itself, because those
        // handlers are inline.
        val authResult = getAuthUseCase()
        println("🔐 [SplashVM] getAuthUseCase result: $authResult")

        authResult
            .onSuccess { authState ->
                // Check if coroutine was cancelled after auth check
                if (!currentCoroutineContext().isActive) return

                // Any other state is published as is, and the check stops here, with no account
                // switch, data fetch or contract lookup.
                if (authState != AuthStates.AUTHINTICATED) {
                    println("🔓 [SplashVM] User is NOT authenticated: $authState")
                    _state.value = _state.value.copy(authState = authState)
                    println("📊 [SplashVM] Updated state authState to: $authState")
                    return
                }

                println("✅ [SplashVM] User is authenticated")

                // Obtener la cuenta por defecto (flujo, no valor único)
                val defaultAccount = getDefaultAccountUseCase().first()
                println("👤 [SplashVM] Default account: ${defaultAccount?.id}")

                // Switch a la cuenta por defecto si existe
                if (defaultAccount != null) {
                    switchToDefaultAccount(defaultAccount.id)
                }

                // Fetch all common data after successful authentication
                println("📥 [SplashVM] Fetching all common data...")
                // Reached only after the switch step has finished, failed or timed out.
                fetchAllCommonDataUseCase()
                println("✅ [SplashVM] Common data fetched")

                // Check if coroutine was cancelled after fetchAllCommonData
                if (!currentCoroutineContext().isActive) return

                // Check if user has OPERATOR_SOFTPHONE role
                val currentContract = getCurrentContractUseCase().first()
                println("✅ [SplashVM] Current contract: $currentContract")

                // True if at least one role reports the operator softphone role; a null contract,
                // a null role list or an empty list all give false.
                val isOperatorSoftphone =
                    currentContract?.userRoles?.any { it.hasOperatorSoftphoneRole() } ?: false

                // authState and the navigation flag are set in one copy, so an observer never sees
                // authenticated without the matching flag.
                _state.value = _state.value.copy(
                    authState = authState,
                    shouldNavigateToOperatorSoftphone = isOperatorSoftphone,
                    authCheckFailure = null
                )
                println("📊 [SplashVM] Updated state authState to: $authState , shouldNavigateToOperatorSoftphone: $isOperatorSoftphone")
            }
            .onFailure { error ->
                // Fallo indeterminado: se queda en DEFAULT y se deja reintentar
                if (!currentCoroutineContext().isActive) return
                println("🌐 [SplashVM] Auth indeterminado (${error.message}) - se queda en DEFAULT con Reintentar")
                // authState keeps its previous value; sending InitAuth again starts a fresh check.
                _state.value = _state.value.copy(authCheckFailure = error)
            }
    }

    /**
     * Activa la cuenta por defecto, acotado por un timeout.
     * Si no responde a tiempo, o falla, se sigue con el ЛС actual.
     */
    private suspend fun switchToDefaultAccount(accountId: String) {
        // Yields null instead of throwing once the bound passes. For example, a call still pending
        // at 10 000 ms gives null, so the auth check waits no longer than that.
        val result = withTimeoutOrNull(DEFAULT_ACCOUNT_SWITCH_TIMEOUT_MS) {
            updateAccountAuthUseCase(accountId)
        }
        when {
            // Null means timeout, and otherwise the result is checked for failure; every branch
            // only logs, so the caller goes on the same way in all three cases.
            result == null -> log.w(TAG) {
                "El paso al ЛС por defecto no respondió en ${DEFAULT_ACCOUNT_SWITCH_TIMEOUT_MS / 1000} s: se sigue con el ЛС actual"
            }
            result.isFailure -> log.w(TAG) {
                "No se pudo pasar al ЛС por defecto: se sigue con el ЛС actual"
            }
            else -> log.i(TAG) { "ЛС por defecto activo" }
        }
    }

}
