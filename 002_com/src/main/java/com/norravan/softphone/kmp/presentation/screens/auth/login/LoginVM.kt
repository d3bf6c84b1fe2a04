/*
 * Drives the login screen by turning screen events into calls on the auth, biometric, QR and
 * data-loading use cases, and publishing the outcome as one observable screen state. Handlers
 * write only to the private mutable state. The public state merges it with app settings, biometric
 * states and remote config flags. The password path runs authorization to accept a login, then
 * confirm, which either finishes or moves to a second-factor stage that is confirmed again;
 * biometric and QR logins finish in one pass. On success, each path loads common data, checks the
 * current contract for an operator softphone role to pick the navigation target, and marks the
 * session authenticated.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.ConfirmAuthorizationResult
import com.norravan.softphone.core.model.auth.FullLoginResults
import com.norravan.softphone.core.model.auth.LoginDataParam
import com.norravan.softphone.core.model.auth.QrLoginParam
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.auth.ConfirmCodeOrPasswordUseCase
import com.norravan.softphone.core.useCase.auth.LoginUseCase
import com.norravan.softphone.core.useCase.auth.LoginWithBiometricUseCase
import com.norravan.softphone.core.useCase.auth.QrLoginUseCase
import com.norravan.softphone.core.useCase.auth.ResendAuthorizationCodeUseCase
import com.norravan.softphone.core.useCase.auth.ResetPasswordUseCase
import com.norravan.softphone.core.useCase.auth.SaveAndEncryptedLoginAndPassUseCase
import com.norravan.softphone.core.useCase.biometric.CheckBiometricAvailabilityUseCase
import com.norravan.softphone.core.useCase.biometric.CleanUpBiometricUseCase
import com.norravan.softphone.core.useCase.biometric.GetBiometricStatesUseCase
import com.norravan.softphone.core.useCase.biometric.InitBiometricUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.platform.getApplicationHash
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every screen action arrives through obtainEvent; handlers change _viewState, and the UI sees
 * those changes only through the combined state.
 */
class LoginVM(
    private val resendAuthorizationCodeUseCase: ResendAuthorizationCodeUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val loginUseCase: LoginUseCase,
    private val confirmCodeOrPasswordUseCase: ConfirmCodeOrPasswordUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    internal val fetchAllCommonDataUseCase: FetchAllCommonDataUseCase,
    private val saveAndEncryptedLoginAndPassUseCase: SaveAndEncryptedLoginAndPassUseCase,
    private val checkBiometricAvailabilityUseCase: CheckBiometricAvailabilityUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val initBiometricUseCase: InitBiometricUseCase,
    private val getBiometricStatesUseCase: GetBiometricStatesUseCase,
    private val loginWithBiometricUseCase: LoginWithBiometricUseCase,
    private val cleanUpBiometricUseCase: CleanUpBiometricUseCase,
    internal val getCurrentContractUseCase: GetCurrentContractUseCase,
    private val qrLoginUseCase: QrLoginUseCase,
) : ViewModel(), EventHandler<LoginVMEvent> {

    /**
     * The only writable screen state; handlers change it with update so each read-modify-write of
     * the copy is applied atomically.
     */
    private val _viewState = MutableStateFlow(LoginVMState())
    /**
     * Holds a QR token that qrLoginUseCase accepted but whose session setup has not yet succeeded;
     * it is cleared after a successful setup and on ResetState.
     */
    private var authenticatedQrToken: String? = null

    /**
     * combine emits only after all four sources have emitted at least once, so until then the
     * value stays the initial LoginVMState(). WhileSubscribed(5_000L) keeps the upstream running
     * for 5 seconds after the last collector stops, so a collector that returns within that window
     * resumes without restarting it.
     */
    val state = combine(
        _viewState,
        flow { emitAll(getAppSettingsUseCase.invoke()) },
        flow { emitAll(getBiometricStatesUseCase.invoke()) },
        getRemoteConfigUseCase.invoke().remoteConfigFetchingStatus,
    ) { state, appState, biometricStates, fetchingStatus ->
        val config = getRemoteConfigUseCase.invoke()
        // Flags from settings and config overwrite whatever the private state holds, so setting
        // those fields in _viewState has no visible effect.
        state.copy(
            biometricState = state.biometricState.copy(
                biometricState = biometricStates,
                isLoginWithBiometric = appState.isLoginWithBiometric,
            ),
            isEsiaEnable = config.isEsiaEnable,
            isNewYear = config.isNewYear,
            isQrLoginEnabled = config.isQrLoginEnabled,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = LoginVMState()
    )

    /**
     * Calls the use case on each call; the answer is not stored in state.
     */
    fun isBiometricAvailable(): Boolean = checkBiometricAvailabilityUseCase()

    /**
     * These three read the combined state, so they return LoginVMState defaults until combine has
     * emitted.
     */
    fun isEsiaEnable(): Boolean = state.value.isEsiaEnable
    fun isNewYear(): Boolean = state.value.isNewYear
    fun isQrLoginEnabled(): Boolean = state.value.isQrLoginEnabled

    /**
     * Most handlers launch their work and return at once; results come back only as state changes.
     */
    override fun obtainEvent(event: LoginVMEvent) {
        when (event) {
            is LoginVMEvent.ChangeLoginType -> changeLoginType(event.authType)
            is LoginVMEvent.GoBack -> goBackToLoginStage()
            is LoginVMEvent.Authorization -> authorization()
            is LoginVMEvent.Confirm -> confirm()
            // The cached QR token is cleared as well, so a later scan of the same code goes
            // through qrLoginUseCase again.
            LoginVMEvent.ResetState -> {
                authenticatedQrToken = null
                _viewState.value = LoginVMState()
            }

            // Lets the UI mark a toast as shown, so the same toast is not shown twice.
            LoginVMEvent.ResetToastNotification -> _viewState.update { it.copy(toastNotification = null) }
            LoginVMEvent.ResetPasswordOrLoginError -> _viewState.update { it.copy(passwordOrLoginError = null) }
            is LoginVMEvent.ResendCode -> resendCode()
            is LoginVMEvent.ResetPassword -> resetPassword()

            is LoginVMEvent.UpdateLogin -> _viewState.update {
                it.copy(formState = it.formState.copy(login = event.login))
            }

            is LoginVMEvent.UpdatePassword -> _viewState.update {
                it.copy(formState = it.formState.copy(password = event.password))
            }

            is LoginVMEvent.UpdateValidationError -> _viewState.update {
                it.copy(formState = it.formState.copy(validationError = event.error))
            }

            // Biometric login reuses credentials stored earlier by confirm at the password stage.
            LoginVMEvent.LoginWithBiometric -> viewModelScope.launch {
                // Runs before the loading state is set, so any earlier biometric state is cleared
                // first.
                cleanUpBiometricUseCase.invoke()
                _viewState.update { it.copy(loadingStates = LoadingStates.LOADING) }
                val fullLogin = loginWithBiometricUseCase.invoke()
                if (fullLogin.isSuccess) {
                    when (fullLogin.getOrNull()) {
                        // Only SUCCESS continues to the role check below. The result of the data
                        // fetch is not inspected. Any other value, including null, throws out of
                        // the coroutine.
                        FullLoginResults.SUCCESS -> fetchAllCommonDataUseCase.invoke()
                        // Each handled rejection shows its own toast and clears loading, then
                        // stops without marking the session authenticated.
                        FullLoginResults.NOT_PSW_AUTH_METHOD -> {
                            _viewState.update { it.copy(toastNotification = ToastNotificationTypes.BIOMETRIC_LOGIN_AUTH_METHOD_ERROR) }
                            _viewState.update { it.copy(loadingStates = LoadingStates.LOADED) }
                            return@launch
                        }

                        FullLoginResults.PASSWORD_PWNED_RESET -> {
                            _viewState.update { it.copy(toastNotification = ToastNotificationTypes.PASSWORD_PWNED_RESET) }
                            _viewState.update { it.copy(loadingStates = LoadingStates.LOADED) }
                            return@launch
                        }

                        FullLoginResults.LOGIN_OR_PASSWORD_INCORRECT -> {
                            _viewState.update { it.copy(toastNotification = ToastNotificationTypes.BIOMETRIC_LOGIN_ERROR) }
                            _viewState.update { it.copy(loadingStates = LoadingStates.LOADED) }
                            return@launch
                        }

                        else -> { throw NoWhenBranchMatchedException() }
                    }

                    // A null contract or null role list gives false. For example, roles [A, B]
                    // where only B passes hasOperatorSoftphoneRole give true.
                    val operationRole = getCurrentContractUseCase.invoke().first()
                    val hasAccess = operationRole?.userRoles?.any { it.hasOperatorSoftphoneRole() } ?: false

                    _viewState.update {
                        it.copy(
                            authState = it.authState.copy(
                                isAuthenticated = true,
                                shouldNavigateToOperatorSoftphone = hasAccess
                            )
                        )
                    }
                }
                // A failed Result shows a generic server error and never authenticates.
                fullLogin.exceptionOrNull()?.let {
                    _viewState.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
                }
                // Runs after both success and failure, so loading always ends on the paths that
                // reach this point.
                _viewState.update { it.copy(loadingStates = LoadingStates.LOADED) }
            }

            is LoginVMEvent.InitBiometric -> {
                // The activity is passed through unchanged; biometric setup needs it before
                // LoginWithBiometric can run.
                initBiometricUseCase.invoke(event.activity)
            }

            is LoginVMEvent.HandleQRCode -> {
                handleQRCode(event.qrCodeString)
            }

            // The password field also holds the second-factor code, so switching input mode clears
            // it.
            LoginVMEvent.SwitchToTotpInput -> _viewState.update {
                it.copy(
                    authState = it.authState.copy(tfaInputMode = TfaInputMode.TOTP),
                    formState = it.formState.copy(password = ""),
                )
            }

            LoginVMEvent.SwitchToStandardCodeInput -> _viewState.update {
                it.copy(
                    authState = it.authState.copy(tfaInputMode = TfaInputMode.STANDARD),
                    formState = it.formState.copy(password = ""),
                )
            }
        }
    }

    /**
     * Validates a scanned QR string, authenticates its token once, then sets up the session and
     * marks the user authenticated.
     */
    private fun handleQRCode(qrCodeString: String?) {
        // Because loading is set synchronously below, a second scan that arrives while the first
        // is running is ignored.
        if (_viewState.value.loadingStates == LoadingStates.LOADING) return
        if (_viewState.value.authState.isAuthenticated) return

        // Null and "" both count as an invalid scan.
        if (qrCodeString.isNullOrEmpty()) {
            _viewState.update { it.copy(toastNotification = ToastNotificationTypes.QR_CODE_AUTH_INVALID) }
            return
        }

        // A non-null result can still be blank, and that case is rejected too.
        val token = extractTokenFromQRCode(qrCodeString)
        if (token.isNullOrBlank()) {
            // The toast is chosen from the raw string and whether the app runs on desktop.
            val errorMessage = rejectedLoginQrToast(qrCodeString, isDesktop())
            _viewState.update { it.copy(toastNotification = errorMessage) }
            return
        }

        // Setting loading before launch closes the window in which a repeated scan could start a
        // second login.
        _viewState.update { it.copy(loadingStates = LoadingStates.LOADING, toastNotification = null) }
        viewModelScope.launch {
            try {
                // A token that was already accepted goes straight to session initialization
                if (authenticatedQrToken != token) {
                    // Without an application hash, no QR login request is sent.
                    val appHash = getApplicationHash()

                    if (appHash.isNullOrEmpty()) {
                        _viewState.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
                        return@launch
                    }

                    // The use case returns a Result, so failures arrive as values rather than
                    // exceptions.
                    val response2 = qrLoginUseCase.invoke(QrLoginParam(token, appHash))
                    // If the scope was cancelled during the request, the coroutine stops here
                    // before any state changes.
                    currentCoroutineContext().ensureActive()
                    val authError = response2.exceptionOrNull()
                    // A cancellation wrapped in the Result is rethrown so it cancels the coroutine
                    // instead of showing a toast.
                    if (authError is CancellationException) throw authError

                    // Only an explicit true is success; false, null or a failure all show an error
                    // toast.
                    if (response2.getOrNull() == true) {
                        authenticatedQrToken = token
                    } else {
                        // A server-side RemoteHttpException maps to SERVER_ERROR. Any other error,
                        // or a false result with no error, maps to QR_CODE_AUTH_FAILED.
                        val errorMessage = authError?.let { error ->
                            qrLoginFailureToToast(error) ?: ToastNotificationTypes.QR_CODE_AUTH_FAILED
                        } ?: ToastNotificationTypes.QR_CODE_AUTH_FAILED
                        _viewState.update { it.copy(toastNotification = errorMessage) }
                        return@launch
                    }
                }

                // Receives a data-fetch step and a role check as lambdas, and returns a Result
                // whose true value means the operator role was found.
                val fullLogin = initializeQrLoginSession(
                    { fetchAllCommonDataUseCase.invoke() },
                    {
                        getCurrentContractUseCase.invoke().first()
                            ?.userRoles?.any { it.hasOperatorSoftphoneRole() } ?: false
                    },
                )
                if (fullLogin.isSuccess) {
                    // A null value counts as no operator role, so navigation goes to the regular
                    // screen.
                    val hasOperatorRole = fullLogin.getOrNull() == true
                    // Cleared only after setup succeeds, so a failed setup can be retried with the
                    // same token without a new QR login call.
                    authenticatedQrToken = null
                    _viewState.update {
                        it.copy(
                            authState = it.authState.copy(
                                isAuthenticated = true,
                                shouldNavigateToOperatorSoftphone = hasOperatorRole,
                            )
                        )
                    }
                }
                // A failed setup keeps the cached token and shows a server error.
                fullLogin.exceptionOrNull()?.let {
                    _viewState.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (e: Exception) {
                _viewState.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
            } finally {
                // The finally block also runs on the early return@launch exits, so every launched
                // attempt ends with loading cleared.
                _viewState.update { it.copy(loadingStates = LoadingStates.LOADED) }
            }
        }
    }

    /**
     * Only a RemoteHttpException flagged as a server error gets SERVER_ERROR; every other error
     * means the QR login itself was rejected.
     */
    private fun qrLoginFailureToToast(error: Throwable): ToastNotificationTypes? {
        return when (error) {
            is RemoteHttpException if error.isServerError -> ToastNotificationTypes.SERVER_ERROR
            else -> ToastNotificationTypes.QR_CODE_AUTH_FAILED
        }
    }

    /**
     * Parses the token for the app's scheme and logs which of three outcomes occurred; the caller
     * decides what to show.
     */
    private fun extractTokenFromQRCode(qrCodeString: String): String? {
        val token = appSignInQrToken(qrCodeString, getAuthScheme())
        // The message lambda separates a null token from a web sign-in QR, a null token from any
        // other code, and a valid token.
        log.d("LoginViewModel") {
            when (token) {
                null if isWebSignInQr(qrCodeString) ->
                    "QR de entrada en la web, no del ЛК: no abre sesión aquí"
                null -> "QR de login no válido"
                else -> "QR de login validado"
            }
        }
        return token
    }

    /**
     * Fixed scheme that appSignInQrToken uses when parsing the scanned string.
     */
    private fun getAuthScheme(): String {
        return "mcnapp"
    }

    /**
     * Returns to the first step and drops the accepted login and password, but keeps the typed
     * login so it can be edited.
     */
    private fun goBackToLoginStage() = _viewState.update {
        it.copy(
            authState = it.authState.copy(
                authMethod = AuthMethods.PSW,
                loginStage = Stages.LOGIN,
                isTwoFa = false,
                isAuthenticated = false,
                acceptedLogin = ""
            ),
            formState = it.formState.copy(password = ""),
        )
    }

    /**
     * Shows no loading state; only a failure changes state, by showing a server error toast.
     */
    private fun resendCode() {
        viewModelScope.launch {
            resendAuthorizationCodeUseCase.invoke().exceptionOrNull()?.let {
                _viewState.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
            }
        }
    }

    /**
     * Only works after a login has been accepted and the auth state allows a reset.
     */
    private fun resetPassword() {
        val state = _viewState.value.authState
        // At the LOGIN stage acceptedLogin is still empty, so there is no account to reset.
        if (state.loginStage == Stages.LOGIN || !state.isPasswordResetAvailable()) return
        _viewState.update { it.copy(loadingStates = LoadingStates.LOADING) }
        viewModelScope.launch {
            // Uses the accepted login captured before launch, not the text currently in the login
            // field.
            val response = resetPasswordUseCase.invoke(state.acceptedLogin)
            // Success only sets the form flag; the UI reads resetPassword to show the reset
            // outcome.
            if (response.isSuccess) _viewState.update { it.copy(formState = it.formState.copy(resetPassword = true)) }
            response.exceptionOrNull()?.let {
                _viewState.update {
                    it.copy(loadingStates = LoadingStates.LOADED, toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
        }
    }

    /**
     * First step of the password path: asks the server how the typed login must authenticate.
     */
    private fun authorization() {
        _viewState.update { it.copy(loadingStates = LoadingStates.LOADING) }
        viewModelScope.launch {
            // Reads the combined state, so it sees the login from the most recent emission that
            // passed through combine.
            val login = state.value.formState.login.trim()
            val response = loginUseCase.invoke(login)
            // The success value destructures into the auth method and whether two-factor is
            // required.
            if (response.isSuccess) response.getOrNull()?.let { (authMethod, isTfa) ->
                authMethod?.let {
                    _viewState.update {
                        it.copy(
                            loadingStates = LoadingStates.LOADED,
                            authState = it.authState.copy(
                                acceptedLogin = login,
                                authMethod = authMethod,
                                isTwoFa = isTfa,
                                loginStage = Stages.PASSWORD,
                            ),
                        )
                    }
                } ?: _viewState.update {
                    // A success that carries no auth method is shown as a server error.
                    it.copy(loadingStates = LoadingStates.LOADED, toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
            response.exceptionOrNull()?.let {
                _viewState.update { it.copy(loadingStates = LoadingStates.LOADED) }
                (if (it.message == "user_not_found") {
                    _viewState.update { it.copy(passwordOrLoginError = PasswordOrLoginErrors.INCORECT_LOGIN) }
                } else {
                    _viewState.update {
                        it.copy(
                            toastNotification = ToastNotificationTypes.SERVER_ERROR,
                        )
                    }
                })
            }
        }
    }

    /**
     * Second step of the password path, and the step that also submits the two-factor code; which
     * one it is depends on the current loginStage.
     */
    private fun confirm() {
        // Clears the previous inline error so a stale message does not remain during the new
        // attempt.
        _viewState.update { it.copy(loadingStates = LoadingStates.LOADING, passwordOrLoginError = null) }
        viewModelScope.launch {
            // This snapshot supplies the method and password sent to the server.
            val state = state.value
            val authMethod = state.authState.authMethod
            val response = confirmCodeOrPasswordUseCase
                .invoke(Pair(authMethod, state.formState.password.trim()))
            // getOrThrow cannot throw here because isSuccess was checked first.
            if (response.isSuccess) when (val result = response.getOrThrow()) {
                is ConfirmAuthorizationResult.Success -> {
                    // State is read again after the request, so the stage checks below use the
                    // stage current at that moment.
                    val currentState = this@LoginVM.state.value
                    // Credentials are saved only at the PASSWORD stage; at the TFA stage the field
                    // holds a one-time code, not the password.
                    if (currentState.authState.loginStage == Stages.PASSWORD) {
                        saveAndEncryptedLoginAndPassUseCase.invoke(
                            LoginDataParam(
                                pass = currentState.formState.password.trim(),
                                login = currentState.formState.login.trim()
                            )
                        )
                        // Common data is loaded before the role check, because the check reads the
                        // current contract.
                        fetchAllCommonDataUseCase.invoke()
                        val hasOperatorRole = getCurrentContractUseCase.invoke().first()
                            ?.userRoles?.any { it.hasOperatorSoftphoneRole() } ?: false
                        _viewState.update {
                            it.copy(
                                loadingStates = LoadingStates.LOADED,
                                authState = it.authState.copy(
                                    isAuthenticated = true,
                                    shouldNavigateToOperatorSoftphone = hasOperatorRole,
                                ),
                            )
                        }
                    }
                    // At the TFA stage, success runs the same data load and role check without
                    // saving credentials.
                    if (currentState.authState.loginStage == Stages.TFA) {
                        fetchAllCommonDataUseCase.invoke()
                        val hasOperatorRole = getCurrentContractUseCase.invoke().first()
                            ?.userRoles?.any { it.hasOperatorSoftphoneRole() } ?: false
                        _viewState.update {
                            it.copy(
                                loadingStates = LoadingStates.LOADED,
                                authState = it.authState.copy(
                                    isAuthenticated = true,
                                    shouldNavigateToOperatorSoftphone = hasOperatorRole,
                                ),
                            )
                        }
                    }
                }

                is ConfirmAuthorizationResult.Require2Fa ->
                    _viewState.update {
                        // Switches to OTP at the TFA stage with the server's code channels, and
                        // empties the field so the code is entered fresh.
                        it.copy(
                            loadingStates = LoadingStates.LOADED,
                            authState = it.authState.copy(
                                authMethod = AuthMethods.OTP,
                                loginStage = Stages.TFA,
                                verificationCodeChannels = result.verificationCodeChannels.toImmutableList(),
                                tfaInputMode = TfaInputMode.STANDARD,
                            ),
                            formState = it.formState.copy(password = ""),
                        )
                    }

                is ConfirmAuthorizationResult.IncorrectCredentials ->
                    _viewState.update {
                        // Wrong credentials appear as an inline password error, not as a toast.
                        it.copy(loadingStates = LoadingStates.LOADED, passwordOrLoginError = PasswordOrLoginErrors.INCORECT_PASSWORD)
                    }

                is ConfirmAuthorizationResult.PasswordPwnedReset ->
                    _viewState.update {
                        // A password flagged for reset is shown inline, so the user can start a
                        // reset from the password stage.
                        it.copy(
                            loadingStates = LoadingStates.LOADED,
                            passwordOrLoginError = PasswordOrLoginErrors.PASSWORD_PWNED_RESET,
                        )
                    }
            }
            // Any transport or server failure clears loading and shows a generic server error.
            response.exceptionOrNull()?.let {
                _viewState.update {
                    it.copy(loadingStates = LoadingStates.LOADED, toastNotification = ToastNotificationTypes.SERVER_ERROR)
                }
            }
        }
    }

    private fun changeLoginType(authType: LoginTypes) {
        _viewState.update {
            it.switchLoginMethod(authType, true)
        }
    }
}
