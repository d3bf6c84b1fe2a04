/*
 * Serves the profile screen: the UI sends ProfileVMEvent values to obtainEvent, which either edits
 * the local state at once or launches a coroutine in viewModelScope that calls a use case and
 * turns its Result into loading, toast, init and one-shot event fields. The screen reads
 * profileViewState, which overlays four shared data flows on that local state. Some handlers
 * depend on values stored by earlier ones: phoneNumber is saved by UpdatePhone and then read by
 * ResendCodeForUpdatePhone and ConfirmPhone, and toptSecret is saved by SetupTotpKey and then read
 * by ConfirmTotpActivation. A toast stays set until ResetToastNotification clears it.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.auth.ActivateTotpParam
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.SetPasswordCallTfaCodeChannelParam
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.core.model.user.ConfirmUsersPhoneAfterUpdateParam
import com.norravan.softphone.core.useCase.CheckIsMcnPhoneUseCase
import com.norravan.softphone.core.useCase.GetCommonFetchingStateUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.auth.ActivateTotpUseCase
import com.norravan.softphone.core.useCase.auth.ChangeAuthMethodUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthInfoUseCase
import com.norravan.softphone.core.useCase.auth.GetTotpKeyUseCase
import com.norravan.softphone.core.useCase.auth.SetPasswordCallTfaCodeChannelUseCase
import com.norravan.softphone.core.useCase.auth.SetPushTfaCodeChannelUseCase
import com.norravan.softphone.core.useCase.auth.SetTotpTfaCodeChannelUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.useCase.user.ConfirmUsersPhoneAfterUpdateUseCase
import com.norravan.softphone.core.useCase.user.UpdateUsersEmailUseCase
import com.norravan.softphone.core.useCase.user.UpdateUsersPhoneUseCase
import com.norravan.softphone.core.useCase.userContragent.FetchUserContragentDataUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.kmp.platform.GenerateQrCode
import com.norravan.softphone.kmp.platform.getQrCode
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.profile.ProfileVMEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All data access goes through the injected use cases. QR rendering goes through generateQrCode,
 * which defaults to the platform's getQrCode() and can be replaced in tests.
 */
class ProfileVM(
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val getUserContragentUseCase: GetUserContragentUseCase,
    private val changeAuthMethodUseCase: ChangeAuthMethodUseCase,
    private val setPasswordCallTfaCodeChannelUseCase: SetPasswordCallTfaCodeChannelUseCase,
    private val setPushTfaCodeChannelUseCase: SetPushTfaCodeChannelUseCase,
    private val setTotpTfaCodeChannelUseCase: SetTotpTfaCodeChannelUseCase,
    private val getCommonFetchingStateUseCase: GetCommonFetchingStateUseCase,
    private val getCurrentContractUseCase: GetCurrentContractUseCase,
    private val updateUsersEmailUseCase: UpdateUsersEmailUseCase,
    private val updateUsersPhoneUseCase: UpdateUsersPhoneUseCase,
    private val confirmUsersPhoneAfterUpdateUseCase: ConfirmUsersPhoneAfterUpdateUseCase,
    private val fetchUserContragentDataUseCase: FetchUserContragentDataUseCase,
    private val checkIsMcnPhoneUseCase: CheckIsMcnPhoneUseCase,
    private val getAuthInfoUseCase: GetAuthInfoUseCase,
    private val getTotpKeyUseCase: GetTotpKeyUseCase,
    private val activateTotpUseCase: ActivateTotpUseCase,
    private val generateQrCode: GenerateQrCode = getQrCode()
) : ViewModel(), EventHandler<ProfileVMEvent> {
    /**
     * Holds only the fields this class writes. profileViewState combines it with four flows: the
     * inner combine builds a function that copies the shared values onto a state, and the outer
     * combine applies that function to each local state. Any local write to
     * commonFetchingDataState, currentContract, userContragent or authInfo is therefore
     * overwritten. Each use case is called inside flow {}, so it runs only when collection starts.
     * combine emits only after all four sources have emitted, so until then readers see the fresh
     * ProfileVMState() initial value. WhileSubscribed keeps the upstream running for 5,000 ms
     * after the last subscriber leaves.
     */
    private val _profileViewState: MutableStateFlow<ProfileVMState> =
        MutableStateFlow(ProfileVMState())

    // Local screen state merged with the shared data flows
    val profileViewState: StateFlow<ProfileVMState> = combine(
        _profileViewState,

        combine(
            flow { emitAll(getCommonFetchingStateUseCase()) },
            flow { emitAll(getCurrentContractUseCase()) },
            flow { emitAll(getUserContragentUseCase()) },
            flow { emitAll(getAuthInfoUseCase()) },
        ) { dataLoadingState, contract, userContragent, authInfo ->
            { state: ProfileVMState ->
                state.copy(
                    commonFetchingDataState = dataLoadingState,
                    currentContract = contract,
                    userContragent = userContragent,
                    authInfo = authInfo
                )
            }
        },

    ) { profileState, applyOtherStates ->

        applyOtherStates(profileState)

    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ProfileVMState()
        )

    /**
     * Reads the remote config each time it is called. The value is not part of profileViewState,
     * so a later config change reaches the UI only if it calls this again.
     */
    fun isEsiaEnable(): Boolean =
        getRemoteConfigUseCase().isEsiaEnable

    /**
     * Returns right away for every event. Branches that edit fields update the state
     * synchronously, while branches that call a use case launch a coroutine and finish later, so
     * events sent back to back may complete out of order.
     */
    override fun obtainEvent(event: ProfileVMEvent) {
        when (event) {
            is ProfileVMEvent.SetProfileEventState -> _profileViewState.update {
                it.copy(profileEventState = event.value)
            }

            is ProfileVMEvent.SetIsMcnPhone -> _profileViewState.update { it.copy(isMcnPhone = event.value) }
            is ProfileVMEvent.CheckMcnPhone -> checkMcnPhone(event.phone)
            is ProfileVMEvent.ChangeAuthMethod -> changeAuthMethod(event.authMethod)
            is ProfileVMEvent.UpdateEmail -> updateEmail(event.email)
            is ProfileVMEvent.UpdatePhone -> updatePhone(event.phone)
            // Sends no phone number; it reuses the number that the last UpdatePhone stored in the
            // state.
            ProfileVMEvent.ResendCodeForUpdatePhone -> resendCodeForUpdatePhone()
            is ProfileVMEvent.ConfirmPhone -> confirmPhone(event.code)
            is ProfileVMEvent.EnablePasswordCall2FaChannel -> enablePasswordCall2FaChannel(
                event.value,
                event.tfaCodeChannels
            )

            is ProfileVMEvent.EnablePush2FaChannel -> enablePush2FaChannel(
                event.value,
                event.tfaCodeChannels
            )

            is ProfileVMEvent.EnableTotp2FaChannel -> enableTotp2FaChannel(
                event.value,
                event.tfaCodeChannels
            )

            // Can also be triggered from within the class, because confirmTotpActivation calls the
            // same method after a successful activation.
            ProfileVMEvent.FetchUserContragentData -> fetchUserContragentData()
            // Only fetches the secret and the URL. The QR bitmap is made later by a separate
            // GenerateQrCode event that carries the URL.
            ProfileVMEvent.SetupTotpKey -> setupTotpKey()
            is ProfileVMEvent.ConfirmTotpActivation -> confirmTotpActivation(event.token)
            // Hides the sheet and drops every TOTP setup value. loadingState is checked against
            // the state before this copy: with no secret held it is forced to LOADED, for example
            // after a failed fetch or a finished activation. With a secret held it is left as it
            // is, which after a successful setupTotpKey is already LOADED.
            ProfileVMEvent.DismissTotpSetupSheet -> {
                _profileViewState.update { currentState ->
                    currentState.copy(
                        isTotpSheetVisible = false,
                        toptSecret = null,
                        totpQrCodeUrl = null,
                        qrCodeBitmap = null,
                        loadingState = if (currentState.toptSecret == null) LoadingStates.LOADED else currentState.loadingState
                    )
                }
            }

            // Only shows the SAVED toast; the copying itself is not done here.
            ProfileVMEvent.TotpSecretCopied -> {
                _profileViewState.update {
                    it.copy(toastNotification = ToastNotificationTypes.SAVED)
                }
            }

            // Clears the toast so the same type can be shown again on a later event.
            ProfileVMEvent.ResetToastNotification -> _profileViewState.update { it.copy(toastNotification = null) }
            is ProfileVMEvent.GenerateQrCode -> generateQrCodeFromUrl(event.qrCodeUrl)
        }
    }

    /**
     * A failure shows UNKNOWN_ERROR. A success writes nothing to the local state, so any new data
     * reaches the screen only through the shared flows.
     */
    private fun fetchUserContragentData() {
        viewModelScope.launch {
            fetchUserContragentDataUseCase().onFailure {
                _profileViewState.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
            }
        }
    }

    /**
     * Sets isMcnPhone from the result. A failed check counts as false, so the flag never stays at
     * a stale true after an error.
     */
    private fun checkMcnPhone(phone: String) {
        viewModelScope.launch {
            checkIsMcnPhoneUseCase(phone).onSuccess { result ->
                _profileViewState.update { it.copy(isMcnPhone = result) }
            }.onFailure { _profileViewState.update { it.copy(isMcnPhone = false) } }
        }
    }

    /**
     * Checks the combined state, not the local one. If it reports isLoginModeSelfManaged() as
     * false, the request is dropped with no toast and no state change.
     */
    private fun changeAuthMethod(authMethod: AuthMethods) {
        if (!profileViewState.value.isLoginModeSelfManaged()) return

        viewModelScope.launch {
            // Resets initState before the call so that an ERROR left by an earlier attempt does
            // not stay visible while this one runs.
            _profileViewState.update { it.copy(initState = InitStates.DEFAULT) }
            // Success only raises AUTH_STATUS_CHANGED. The new method is expected to arrive
            // through the authInfo flow, not through a local write.
            changeAuthMethodUseCase(authMethod).onSuccess {
                _profileViewState.update { it.copy(profileEventState = ProfileEventState.AUTH_STATUS_CHANGED) }
            }.onFailure {
                // Marks the screen with InitStates.ERROR and a SERVER_ERROR toast.
                _profileViewState.update {
                    it.copy(
                        initState = InitStates.ERROR,
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
            }
        }
    }

    /**
     * A null email is ignored: no loading indicator, no toast and no use case call.
     */
    private fun updateEmail(email: String?) {
        if (email == null) {
            return
        }

        viewModelScope.launch {
            // LOADING is set inside the coroutine, and both outcomes below set it back to LOADED,
            // so the indicator cannot be left on.
            _profileViewState.update { it.copy(loadingState = LoadingStates.LOADING) }

            updateUsersEmailUseCase(email)
                .onFailure {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toastNotification = ToastNotificationTypes.SERVER_ERROR
                        )
                    }
                }
                .onSuccess {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            profileEventState = ProfileEventState.EMAIL_WAS_UPDATE
                        )
                    }
                }
        }
    }

    /**
     * A null phone is ignored. Otherwise the number is stored in the state before the request, so
     * resend and confirm use it even if this request fails.
     */
    private fun updatePhone(phone: String?) {
        if (phone == null) {
            return
        }

        viewModelScope.launch {
            _profileViewState.update {
                it.copy(
                    loadingState = LoadingStates.LOADING,
                    initState = InitStates.DEFAULT,
                    phoneNumber = phone
                )
            }

            updateUsersPhoneUseCase(phone)
                .onFailure {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toastNotification = ToastNotificationTypes.UNKNOWN_ERROR
                        )
                    }
                }
                .onSuccess {
                    // The use case returns a Boolean. true means the request was accepted:
                    // initState becomes INIT and CHANGE_PHONE_REQUEST_SENT is raised. false shows
                    // CHANGE_PHONE_NUMBER_ERROR without moving the flow forward.
                    if (it) {
                        _profileViewState.update {
                            it.copy(
                                loadingState = LoadingStates.LOADED,
                                initState = InitStates.INIT,
                                profileEventState = ProfileEventState.CHANGE_PHONE_REQUEST_SENT
                            )
                        }
                    } else {
                        _profileViewState.update {
                            it.copy(
                                loadingState = LoadingStates.LOADED,
                                toastNotification = ToastNotificationTypes.CHANGE_PHONE_NUMBER_ERROR
                            )
                        }
                    }
                }
        }
    }

    /**
     * Sends the update request again for the stored number. Success only ends the loading state,
     * so no new event is raised.
     */
    private fun resendCodeForUpdatePhone() {
        viewModelScope.launch {
            _profileViewState.update {
                it.copy(loadingState = LoadingStates.LOADING)
            }

            // Keeps the loading indicator on for 300 ms before the request is sent.
            delay(300)

            // Read after the delay, so this is the number from the latest UpdatePhone. If no
            // UpdatePhone ran, it is the default phoneNumber of ProfileVMState.
            val phoneNumber = _profileViewState.value.phoneNumber

            updateUsersPhoneUseCase(phoneNumber)
                .onFailure {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toastNotification = ToastNotificationTypes.SERVER_ERROR
                        )
                    }
                }
                .onSuccess {
                    _profileViewState.update {
                        it.copy(loadingState = LoadingStates.LOADED)
                    }
                }
        }
    }

    /**
     * code.toInt() runs before the use case. For example, "0123" is sent as 123. Text that is not
     * a number throws there, outside the Result, so the onFailure branch below does not handle it.
     */
    private fun confirmPhone(code: String) {
        viewModelScope.launch {
            // Sets initState to INIT at the start, which clears a NONE_CRITICAL_ERROR left by an
            // earlier wrong code.
            _profileViewState.update {
                it.copy(
                    loadingState = LoadingStates.LOADING,
                    initState = InitStates.INIT
                )
            }

            val phoneNumber = _profileViewState.value.phoneNumber

            confirmUsersPhoneAfterUpdateUseCase(
                ConfirmUsersPhoneAfterUpdateParam(
                    phone = phoneNumber,
                    code = code.toInt()
                )
            ).onFailure {
                // A request failure marks the code step with NONE_CRITICAL_ERROR and also shows
                // SERVER_ERROR.
                _profileViewState.update {
                    it.copy(
                        loadingState = LoadingStates.LOADED,
                        initState = InitStates.NONE_CRITICAL_ERROR,
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
            }.onSuccess {
                // true confirms the change and raises PHONE_WAS_UPDATE. false, for a rejected
                // code, sets only NONE_CRITICAL_ERROR with no toast.
                if (it) {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            profileEventState = ProfileEventState.PHONE_WAS_UPDATE
                        )
                    }
                } else {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            initState = InitStates.NONE_CRITICAL_ERROR
                        )
                    }
                }
            }
        }
    }

    /**
     * Passes the requested on/off value together with the caller's current channel list. The state
     * is touched only after the use case returns.
     */
    private fun enablePasswordCall2FaChannel(
        value: Boolean,
        tfaCodeChannels: List<TfaCodeChannels>
    ) {
        viewModelScope.launch {
            setPasswordCallTfaCodeChannelUseCase(
                SetPasswordCallTfaCodeChannelParam(
                    value,
                    tfaCodeChannels
                )
            ).onFailure {
                _profileViewState.update {
                    it.copy(
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
            }.onSuccess {
                _profileViewState.update {
                    it.copy(
                        profileEventState = ProfileEventState.PASSWORD_CALL_UPDATED
                    )
                }
            }
        }
    }

    /**
     * Uses the same SetPasswordCallTfaCodeChannelParam and raises the same PASSWORD_CALL_UPDATED
     * event as the password call channel. The UI therefore cannot tell from the event which
     * channel changed.
     */
    private fun enablePush2FaChannel(
        value: Boolean,
        tfaCodeChannels: List<TfaCodeChannels>
    ) {
        viewModelScope.launch {
            setPushTfaCodeChannelUseCase(
                SetPasswordCallTfaCodeChannelParam(
                    value,
                    tfaCodeChannels
                )
            ).onFailure {
                _profileViewState.update {
                    it.copy(
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
            }.onSuccess {
                _profileViewState.update {
                    it.copy(
                        profileEventState = ProfileEventState.PASSWORD_CALL_UPDATED
                    )
                }
            }
        }
    }

    /**
     * Follows the same pattern as the two handlers above: the same param type, a SERVER_ERROR
     * toast on failure, and PASSWORD_CALL_UPDATED on success.
     */
    private fun enableTotp2FaChannel(value: Boolean, tfaCodeChannels: List<TfaCodeChannels>) {
        viewModelScope.launch {
            setTotpTfaCodeChannelUseCase(
                SetPasswordCallTfaCodeChannelParam(
                    value,
                    tfaCodeChannels
                )
            ).onFailure {
                _profileViewState.update {
                    it.copy(
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
            }.onSuccess {
                _profileViewState.update {
                    it.copy(
                        profileEventState = ProfileEventState.PASSWORD_CALL_UPDATED
                    )
                }
            }
        }
    }

    /**
     * Sets LOADING, then on success stores the secret and the QR URL and opens the sheet in a
     * single update. A failure leaves the sheet closed and shows SERVER_ERROR.
     */
    private fun setupTotpKey() {
        viewModelScope.launch {
            _profileViewState.update { it.copy(loadingState = LoadingStates.LOADING) }
            getTotpKeyUseCase()
                .onSuccess { totp ->
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toptSecret = totp.secret,
                            totpQrCodeUrl = totp.qrCodeUrl,
                            isTotpSheetVisible = true
                        )
                    }
                }
                .onFailure {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toastNotification = ToastNotificationTypes.SERVER_ERROR
                        )
                    }
                }
        }
    }

    /**
     * Runs only after setupTotpKey has stored a secret; otherwise the event is dropped. The sheet
     * is hidden before the request. On failure the secret is kept, so a later
     * ConfirmTotpActivation can reuse it.
     */
    private fun confirmTotpActivation(token: String) {
        val secret = _profileViewState.value.toptSecret ?: return
        viewModelScope.launch {
            _profileViewState.update {
                it.copy(
                    loadingState = LoadingStates.LOADING,
                    isTotpSheetVisible = false
                )
            }
            activateTotpUseCase(ActivateTotpParam(secret, token))
                .onSuccess {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toastNotification = ToastNotificationTypes.TOTP_ACTIVATION_SUCCESS,
                            toptSecret = null,
                            totpQrCodeUrl = null,
                            qrCodeBitmap = null
                        )
                    }
                    // Starts a separate coroutine to refresh the contragent data, so this
                    // coroutine does not wait for the refresh. A refresh failure shows its own
                    // UNKNOWN_ERROR toast after the success toast.
                    fetchUserContragentData()
                }
                .onFailure {
                    _profileViewState.update {
                        it.copy(
                            loadingState = LoadingStates.LOADED,
                            toastNotification = ToastNotificationTypes.SERVER_ERROR
                        )
                    }
                }
        }
    }

    /**
     * The generator may return null. A null result is stored as qrCodeBitmap with no toast, while
     * a thrown exception shows ESIM_QR_GENERATION_ERROR and leaves the old bitmap in place.
     */
    private fun generateQrCodeFromUrl(qrCodeUrl: String) {
        viewModelScope.launch {
            try {
                println("DEBUG: Generando código QR")
                // Asks the platform generator for a QR code of size 600 built from the URL that
                // the event carries.
                val bitmap = generateQrCode.generateQrCode(qrCodeUrl, size = 600)
                println("DEBUG: QR generated: ${bitmap != null}")
                _profileViewState.update { it.copy(qrCodeBitmap = bitmap) }
            } catch (e: Exception) {
                println("DEBUG: QR generation error: ${e.message}")
                e.printStackTrace()
                _profileViewState.update { 
                    it.copy(toastNotification = ToastNotificationTypes.ESIM_QR_GENERATION_ERROR)
                }
            }
        }
    }
}
