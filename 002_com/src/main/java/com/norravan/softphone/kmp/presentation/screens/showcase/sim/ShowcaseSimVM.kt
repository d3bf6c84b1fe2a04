/*
 * Drives the SIM card purchase screen: the UI sends events through obtainEvent, and the UI state
 * is read from viewState, which overlays the current account onto the private mutable state. Init
 * loads account, contragent and showcase data in parallel, then resets the cart, loads tariffs for
 * the showcase city, and adds the first non-eSIM tariff to the cart, ending in either INIT or
 * ERROR. BuySim runs checkout and, only if checkout is wholly accepted, creates a delivery from
 * the form data. BuySim reads the account and delivery form from viewState, so it depends on the
 * account flow having emitted and on earlier UpdateDeliveryForm events.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.sim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.GetTariffsParam
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import com.norravan.softphone.core.model.showcase.ShowcaseSimDeliveryOutcome
import com.norravan.softphone.core.model.showcase.SimCardDeliveryParam
import com.norravan.softphone.core.model.showcase.TariffTag
import com.norravan.softphone.core.service.analytics.Event
import com.norravan.softphone.core.service.analytics.EventTypes
import com.norravan.softphone.core.useCase.account.FetchAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.CreateSimCardDeliveryUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcaseInfoUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.core.useCase.userContragent.GetContragentInfoUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.toPurchaseStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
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
 * Only resetCart launches on ioScope, so it is not cancelled when the ViewModel is cleared; init
 * and buySimWithDelivery use viewModelScope.
 */
class ShowcaseSimVM(
    private val ioScope: CoroutineScope,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val fetchAccountInfoUseCase: FetchAccountInfoUseCase,
    private val getContragentInfoUseCase: GetContragentInfoUseCase,
    private val getShowcaseInfoUseCase: GetShowcaseInfoUseCase,
    private val getTariffsShowcaseUseCase: GetTariffsShowcaseUseCase,
    private val resetCartUseCase: ResetCartUseCase,
    private val addItemToCartUseCase: AddItemToCartUseCase,
    private val sendEventToAnalyticsUseCase: SendEventToAnalyticsUseCase,
    private val buyUseCase: BuyUseCase,
    private val createSimCardDeliveryUseCase: CreateSimCardDeliveryUseCase,
) : ViewModel(), EventHandler<ShowcaseSimVMEvent> {

    /**
     * Holds all screen state. Any currentAccount stored here is replaced by the combine below, so
     * the account field is written only from the account flow.
     */
    private val _viewState = MutableStateFlow(ShowcaseSimVMState())
    /**
     * combine emits nothing until both sources have emitted once, so until the account flow emits,
     * subscribers see the default initialValue even if _viewState has changed.
     * WhileSubscribed(5000) stops the upstream 5 seconds after the last subscriber leaves.
     */
    val viewState: StateFlow<ShowcaseSimVMState> = combine(
        _viewState,
        flow { emitAll(getCurrentAccountUseCase.invoke()) })
    { vmState, currentAccount ->
        vmState.copy(currentAccount = currentAccount)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ShowcaseSimVMState()
    )

    /**
     * ResetPurchaseStatus and ResetToastNotification clear one-shot fields after the UI has shown
     * them.
     */
    override fun obtainEvent(event: ShowcaseSimVMEvent) {
        when (event) {
            ShowcaseSimVMEvent.BuySim -> buySimWithDelivery()
            ShowcaseSimVMEvent.Init -> init()
            ShowcaseSimVMEvent.ResetCart -> resetCart()
            ShowcaseSimVMEvent.ResetPurchaseStatus -> _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.DEFAULT) }
            ShowcaseSimVMEvent.ResetToastNotification -> _viewState.update { it.copy(toastNotification = null) }
            is ShowcaseSimVMEvent.UpdateDeliveryForm -> _viewState.update { it.copy(deliveryFormState = event.formState) }
        }
    }

    private fun init() {
        // Set before launching, so the UI sees LOADING at once instead of after the first
        // suspension.
        _viewState.update { it.copy(loadingStates = LoadingStates.LOADING) }
        viewModelScope.launch {
            // The three requests run concurrently. Each result is handled as a Result, so one
            // failure is inspected below instead of cancelling the others.
            val fetchAccountInfoDeferred = async { fetchAccountInfoUseCase.invoke() }
            val getContragentInfoDeferred = async { getContragentInfoUseCase.invoke() }
            val getShowcaseInfoDeferred = async { getShowcaseInfoUseCase.invoke(null) }

            val getContragentInfoResult = getContragentInfoDeferred.await()
            val getShowcaseInfoResult = getShowcaseInfoDeferred.await()
            val fetchAccountInfoResult = fetchAccountInfoDeferred.await()

            // Account and contragent failures only raise a toast, and init goes on. If both fail,
            // the contragent toast is written second and replaces the account one.
            if (fetchAccountInfoResult.exceptionOrNull() != null) {
                _viewState.update { it.copy(toastNotification = ToastNotificationTypes.FETCH_ACCOUNT_ERROR) }
            }
            if (getContragentInfoResult.isSuccess) {
                val contragentInfo = getContragentInfoResult.getOrThrow()
                _viewState.update { it.copy(contragentInfo = contragentInfo) }
            }
            if (getContragentInfoResult.exceptionOrNull() != null) {
                _viewState.update { it.copy(toastNotification = ToastNotificationTypes.FETCH_CONTRAGENT_ERROR) }
            }
            // A showcase failure ends init, because the showcase cityId is needed for the tariff
            // request.
            if (getShowcaseInfoResult.exceptionOrNull() != null) {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR
                    )
                }
                return@launch
            }

            val showcaseInfo = getShowcaseInfoResult.getOrThrow()
            // The cart reset and the tariff load run in parallel. The SIM item is added only after
            // both finish, so it goes into the freshly reset cart.
            val resetCartDeferred = async { resetCartUseCase.invoke() }
            val getTariffDeferred = async {
                getTariffsShowcaseUseCase.invoke(
                    GetTariffsParam(
                        cityId = showcaseInfo.cityId,
                        statProduct = StatProducts.SIM_ESIM_CARD
                    )
                )
            }
            val resetCartResult = resetCartDeferred.await()
            val getTariffResult = getTariffDeferred.await()
            // Stored before the failure check, so a readable cart is shown even when init ends in
            // ERROR. A failed read gives null here.
            _viewState.update { it.copy(cart = resetCartResult.cart.getOrNull()) }
            // A failed cart write, a failed cart read or a failed tariff load all end init in
            // ERROR.
            if (resetCartResult.write.isFailure || resetCartResult.cart.isFailure || getTariffResult.isFailure) {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR
                    )
                }
                return@launch
            }

            // The physical SIM tariff is the first one not tagged as eSIM
            val simTariff = getTariffResult.getOrThrow()
                .firstOrNull { tariff -> tariff.tags.contains(TariffTag.ESIM).not() }

            // Reached when the tariff list is empty or every tariff carries the ESIM tag.
            if (simTariff == null) {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR
                    )
                }
                return@launch
            }

            // Inside with, price, period, periodPriceSetup and periodId come from simTariff. The
            // product id comes from the enum, not from the tariff.
            val simAddAddingResult = with(simTariff) {
                addItemToCartUseCase.invoke(
                    CartItemParam(
                        chargePeriodPrice = price,
                        chargePeriodType = period,
                        connectionPrice = periodPriceSetup,
                        tariffPeriodId = periodId,
                        statProductId = StatProducts.SIM_ESIM_CARD.id
                    )
                )
            }

            val newCart = simAddAddingResult.cart.getOrNull()
            _viewState.update { it.copy(cart = newCart) }
            // INIT needs both a successful write and a readable cart. A failed write with a
            // readable cart still shows that cart, but the state is ERROR.
            if (!simAddAddingResult.write.isFailure && newCart != null)
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.INIT,
                        cart = newCart
                    )
                }
            else _viewState.update {
                it.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.ERROR
                )
            }

        }
    }

    /**
     * Keeps any existing toast unless the reset write or read fails, in which case CART_ERROR
     * replaces it.
     */
    private fun resetCart() {
        ioScope.launch {
            val newCart = resetCartUseCase.invoke()
            _viewState.update {
                it.copy(
                    cart = newCart.cart.getOrNull(),
                    toastNotification = if (newCart.write.isFailure || newCart.cart.isFailure) ToastNotificationTypes.CART_ERROR
                    else it.toastNotification
                )
            }
        }
    }

    private fun buySimWithDelivery() {
        // PENDING is set synchronously, before the delay below.
        _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.PENDING) }
        viewModelScope.launch {
            // The account and form are read after this 2000 ms pause, so updates that arrive
            // during it are used.
            delay(2000)
            // Read from the combined viewState, because only that flow carries the account. A null
            // account fails the purchase before any checkout call.
            val currentAccount = viewState.value.currentAccount
            if (currentAccount == null) {
                _viewState.update {
                    it.copy(
                        purchaseStatus = PurchaseStatuses.FAILED,
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
                return@launch
            }
            // Captured before checkout. Form changes made while checkout is running are not sent
            // with the delivery.
            val formData = viewState.value.deliveryFormState
            val accepted = buyUseCase.invoke()
            // Any outcome other than Accepted, and an Accepted that is not wholly accepted, counts
            // as failure. Analytics records the outcome's class name, or an empty string if it has
            // none.
            if (accepted !is ShowcaseCheckoutOutcome.Accepted || !accepted.isWhollyAccepted) {
                sendEventToAnalyticsUseCase.invoke(
                    Event(
                        EventTypes.BUY_SIM_CARD_FAILURE_EVENT,
                        mapOf("checkoutOutcome" to (accepted::class.simpleName ?: ""))
                    )
                )
                _viewState.update { it.copy(purchaseStatus = accepted.toPurchaseStatus()) }
                return@launch
            }
            // The delivery request is sent only after checkout is wholly accepted.
            val delivery = createSimCardDeliveryUseCase.invoke(
                SimCardDeliveryParam(
                    currentAccount.id.toInt(),
                    formData.recipientName,
                    formData.address,
                    formData.contactPhone,
                    formData.deliveryMethod.key
                )
            )

            // SUCCESS is set whatever the delivery outcome. For example, a Refused delivery leaves
            // purchaseStatus at SUCCESS and only adds the DELIVERY_SIM_ERROR toast.
            _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.SUCCESS) }
            sendEventToAnalyticsUseCase.invoke(Event(EventTypes.BUY_SIM_CARD_SUCCESS_EVENT))

            // An Accepted delivery changes nothing. The other two outcomes each set their own
            // toast.
            when (delivery) {
                ShowcaseSimDeliveryOutcome.Accepted -> Unit
                is ShowcaseSimDeliveryOutcome.Refused -> _viewState.update {
                    it.copy(toastNotification = ToastNotificationTypes.DELIVERY_SIM_ERROR)
                }

                is ShowcaseSimDeliveryOutcome.Unresolved -> _viewState.update {
                    it.copy(toastNotification = ToastNotificationTypes.DELIVERY_SIM_UNRESOLVED)
                }
            }
        }
    }
}
