/*
 * Keeps the state of an eSIM management screen and turns screen events into changes to that state.
 * Events arrive through obtainEvent, which either edits the private MutableStateFlow at once or
 * launches viewModelScope coroutines that call the card, tariff period, balance charge, activation
 * and QR services. Every write goes through update with copy, so coroutines running at the same
 * time change only their own fields. The public state adds the current account to that internal
 * state. isEsimApiAvailable is set only by init and selectEsimCardByServiceId, so activation
 * depends on one of them having run first.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.simCard.ChargeSimBalanceParam
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.esim.GetEsimCardsUseCase
import com.norravan.softphone.core.useCase.telephony.ChargeSimBalanceUseCase
import com.norravan.softphone.core.useCase.telephony.GetStatTariffPeriodsUseCase
import com.norravan.softphone.kmp.platform.EsimActivationResult
import com.norravan.softphone.kmp.platform.EsimActivationService
import com.norravan.softphone.kmp.platform.GenerateQrCode
import com.norravan.softphone.kmp.platform.getEsimActivationService
import com.norravan.softphone.kmp.platform.getQrCode
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_ACTIVATION_CANCELED
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_ACTIVATION_ERROR
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_ACTIVATION_SUCCESS
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_CODE_COPIED
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_QR_GENERATION_ERROR
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_SMDP_COPIED
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.ESIM_TOKEN_COPIED
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes.SERVER_ERROR
import com.norravan.softphone.presentation.screens.esimManagement.EsimManagementVMEvent
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.async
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
 * The activation service and QR generator default to the platform factories, and a caller may pass
 * other instances in their place.
 */
class EsimManagementVM(
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val getEsimCardsUseCase: GetEsimCardsUseCase,
    private val getStatTariffPeriodsUseCase: GetStatTariffPeriodsUseCase,
    private val chargeSimBalanceUseCase: ChargeSimBalanceUseCase,
    private val esimActivationService: EsimActivationService = getEsimActivationService(),
    private val generateQrCode: GenerateQrCode = getQrCode()
) : ViewModel() {

    /**
     * This is the only writable copy of the screen state, and every method below writes to it.
     */
    private val _state = MutableStateFlow(EsimManagementVMState())
    /**
     * combine emits nothing until the account flow has emitted once, so until then collectors see
     * initialValue. The flow builder calls the account use case only once collection starts.
     * WhileSubscribed(5000) keeps both upstreams running for five seconds after the last collector
     * leaves, so a quick resubscribe does not restart them.
     */
    val state: StateFlow<EsimManagementVMState> = combine(
        _state,
        flow { emitAll(getCurrentAccountUseCase.invoke()) }
    ) { internalState, currentAccount ->
        internalState.copy(
            currentAccount = currentAccount,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = EsimManagementVMState()
    )

    fun obtainEvent(event: EsimManagementVMEvent) {
        when (event) {
            EsimManagementVMEvent.Init -> init()
            // Uses the default isInit false, so fetchEsimCards sets LOADING and LOADED itself.
            EsimManagementVMEvent.FetchEsimCards -> viewModelScope.launch {
                fetchEsimCards()
            }

            EsimManagementVMEvent.ResetNotification -> _state.update { it.copy(toastNotification = null) }
            is EsimManagementVMEvent.SelectEsimCard -> _state.update { it.copy(selectedEsimCard = event.esimCard) }
            is EsimManagementVMEvent.SelectEsimCardByServiceId -> selectEsimCardByServiceId(event.serviceId)
            EsimManagementVMEvent.ClearSelectedEsimCard -> _state.update { it.copy(selectedEsimCard = null) }
            is EsimManagementVMEvent.ChargeSimBalance -> chargeSimBalance(event.statId, event.tariffPeriodId)
            is EsimManagementVMEvent.ShowActivationResult -> handleActivationResult(event.resultCode)
            is EsimManagementVMEvent.ShowToast -> _state.update { it.copy(toastNotification = event.type) }
            is EsimManagementVMEvent.GenerateQrCode -> getQrCode(event.token)
            is EsimManagementVMEvent.CopyActivationComponent -> copyActivationComponent(event.component, event.componentName)
            is EsimManagementVMEvent.ActivateEsim -> activateEsim(event.token)
        }
    }

    /**
     * Opens a single card by its service id. Cards and tariff periods are loaded only when the
     * card list is still empty, and the QR code is built only when the matched card has an
     * activation token.
     */
    private fun selectEsimCardByServiceId(serviceId: Int) {
        viewModelScope.launch {
            _state.update { it.copy(loadingState = LoadingStates.LOADING) }
            if (_state.value.esimCards.isEmpty()) {
                // Passes true so the fetch leaves loadingState alone until the lookup below. Its
                // Boolean result is not read: if the fetch fails the list stays empty, esimCard
                // becomes null, and initState is still set to INIT.
                fetchEsimCards(true)
                getStatTariffPeriodsUseCase.invoke().onSuccess { tariffPeriods ->
                    _state.update { it.copy(statTariffPeriods = tariffPeriods.toImmutableList()) }
                }
            }
            // find returns the first card with this serviceId, or null when none matches.
            val esimCard = _state.value.esimCards.find { it.serviceId == serviceId }
            _state.update { it.copy(
                loadingState = LoadingStates.LOADED,
                initState = InitStates.INIT,
                selectedEsimCard = esimCard,
                isEsimApiAvailable = esimActivationService.isEsimApiAvailable()
            ) }
            // Goes back through obtainEvent, so QR generation runs in its own coroutine and does
            // not hold up this one.
            esimCard?.activationToken?.let { token ->
                obtainEvent(EsimManagementVMEvent.GenerateQrCode(token))
            }
        }
    }

    private fun activateEsim(token: String) {
        viewModelScope.launch {
            // Reads the flag stored by init or selectEsimCardByServiceId and does not query the
            // service again here.
            if (!_state.value.isEsimApiAvailable) {
                _state.update { it.copy(toastNotification = ToastNotificationTypes.ESIM_ACTIVATION_API_NOT_SUPPORTED) }
                return@launch
            }
            _state.update { it.copy(isActivating = true) }

            // Each result is handled in a new viewModelScope coroutine, which lets the callback
            // call the suspending fetchEsimCards.
            esimActivationService.activateEsim(token) { result ->
                viewModelScope.launch {
                    val toastType = when (result) {
                        is EsimActivationResult.Success -> {
                            // The card list is reloaded before the toast is chosen, so
                            // isActivating stays true until that reload has finished.
                            fetchEsimCards()
                            ToastNotificationTypes.ESIM_ACTIVATION_SUCCESS
                        }
                        is EsimActivationResult.Canceled -> ToastNotificationTypes.ESIM_ACTIVATION_CANCELED
                        is EsimActivationResult.Error -> ToastNotificationTypes.ESIM_ACTIVATION_ERROR
                    }
                    _state.update { it.copy(toastNotification = toastType, isActivating = false) }
                }
            }
        }
    }

    private fun init() {
        viewModelScope.launch {
            _state.update { it.copy(loadingState = LoadingStates.LOADING) }
            // Each async is awaited at once, so cards load first and tariff periods load second,
            // not in parallel. Only the card result decides initState: with cards ok and tariffs
            // failed, initState is INIT, the tariff list is empty and a SERVER_ERROR toast
            // follows.
            val fetchEsimCardSuccess = async { fetchEsimCards(true) }.await()
            val fetchTariffPeriodsSuccess = async {
                // apply hands back the Result itself, so the isSuccess below reads the outcome
                // after both branches have updated state.
                getStatTariffPeriodsUseCase.invoke().apply {
                    onSuccess { tariffPeriods ->
                        _state.update { it.copy(statTariffPeriods = tariffPeriods.toImmutableList()) }
                    }
                    onFailure {
                        _state.update { it.copy(statTariffPeriods = persistentListOf()) }
                    }
                }.isSuccess
            }.await()
            _state.update {
                it.copy(
                    loadingState = LoadingStates.LOADED,
                    initState = if (fetchEsimCardSuccess) InitStates.INIT else InitStates.ERROR,
                    isEsimApiAvailable = esimActivationService.isEsimApiAvailable()
                )
            }
            if (fetchTariffPeriodsSuccess.not()) {
                _state.update { it.copy(toastNotification = SERVER_ERROR) }
            }
        }
    }

    private fun chargeSimBalance(statId: String, tariffPeriodId: String) {
        viewModelScope.launch {
            _state.update { it.copy(loadingState = LoadingStates.LOADING) }
            chargeSimBalanceUseCase.invoke(ChargeSimBalanceParam(statId, tariffPeriodId)).apply {
                onSuccess {
                    fetchEsimCards()
                }
                onFailure {
                    _state.update { it.copy(toastNotification = SERVER_ERROR) }
                }
            }
            _state.update { it.copy(loadingState = LoadingStates.LOADED) }
        }
    }

    /**
     * isInit true means the caller manages loadingState. On failure esimCards keeps its earlier
     * value. The also block runs whatever the outcome, and the method returns true only when the
     * use case succeeded.
     */
    private suspend fun fetchEsimCards(isInit: Boolean = false): Boolean {
        if (!isInit) _state.update { it.copy(loadingState = LoadingStates.LOADING) }
        return getEsimCardsUseCase.invoke().apply {
            onSuccess { esimCards ->
                _state.update { it.copy(esimCards = esimCards) }
            }
        }.also {
            if (!isInit) _state.update { it.copy(loadingState = LoadingStates.LOADED) }
        }.isSuccess
    }

    private fun handleActivationResult(resultCode: Int) {
        // -1 maps to success and 0 to canceled. Any other code, for example 1 or 5, is shown as an
        // activation error.
        val notificationType = when (resultCode) {
            -1 -> ESIM_ACTIVATION_SUCCESS
            0 -> ESIM_ACTIVATION_CANCELED
            else -> ESIM_ACTIVATION_ERROR
        }
        _state.update { it.copy(toastNotification = notificationType) }
    }

    private fun getQrCode(token: String) {
        viewModelScope.launch {
            try {
                println("DEBUG: Generando código QR")
                // Any exception here becomes the QR error toast. If the generator returns null,
                // qrCodeBitmap is set to null and no toast is shown.
                val bitmap = generateQrCode.generateQrCode(token)
                println("DEBUG: QR generated: ${bitmap != null}")
                _state.update { it.copy(qrCodeBitmap = bitmap) }
            } catch (e: Exception) {
                println("DEBUG: QR generation error: ${e.message}")
                e.printStackTrace()
                _state.update { it.copy(toastNotification = ESIM_QR_GENERATION_ERROR) }
            }
        }
    }

    private fun copyActivationComponent(component: String, componentName: String) {
        viewModelScope.launch {
            val success = esimActivationService.copyActivationToken(component)
            if (success) {
                // The toast is chosen by an exact, case-sensitive match on componentName, and any
                // other name gets the token toast. When copying returns false, no toast is shown.
                val toast = when (componentName) {
                    "SM-DP+ Address" -> ESIM_SMDP_COPIED
                    "Activation Code" -> ESIM_CODE_COPIED
                    else -> ESIM_TOKEN_COPIED
                }
                _state.update { it.copy(toastNotification = toast) }
            }
        }
    }
}
