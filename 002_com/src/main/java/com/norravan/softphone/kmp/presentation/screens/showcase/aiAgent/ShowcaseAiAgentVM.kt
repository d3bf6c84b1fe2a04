/*
 * Drives a purchase screen for an AI agent product: it loads account and showcase data, lists the
 * tariffs for the user's city, keeps the cart holding exactly the chosen tariff, and runs the
 * purchase. The UI sends events to obtainEvent, which dispatches to private handlers. Each handler
 * writes into one internal state flow through update, and the public state adds the current
 * account to it. Cart changes follow a fixed order: the cart is reset first, then the tariff item
 * is added. A failure sets a toast, an init error state or a purchase status instead of throwing.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.GetTariffsParam
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.useCase.account.FetchAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcaseInfoUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.toPurchaseStatus
import kotlinx.collections.immutable.toImmutableList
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
 * The view model coroutines run in viewModelScope, except resetCart, which runs in the injected
 * ioScope.
 */
class ShowcaseAiAgentVM(
    private val ioScope: CoroutineScope,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val fetchAccountInfoUseCase: FetchAccountInfoUseCase,
    private val getShowcaseInfoUseCase: GetShowcaseInfoUseCase,
    private val getTariffsShowcaseUseCase: GetTariffsShowcaseUseCase,
    private val resetCartUseCase: ResetCartUseCase,
    private val addItemToCartUseCase: AddItemToCartUseCase,
    private val buyUseCase: BuyUseCase,
) : ViewModel(), EventHandler<ShowcaseAiAgentVMEvent> {

    /**
     * Only this class writes to this flow; all handlers change it with update and copy.
     */
    private val _viewState: MutableStateFlow<ShowcaseAiAgentVMState> =
        MutableStateFlow(ShowcaseAiAgentVMState())
    /**
     * Emits only after both sources have emitted, so subscribers see initialValue until the
     * account flow yields. The account flow is collected while there are subscribers, and for
     * 5,000 ms after the last one leaves.
     */
    val viewState: StateFlow<ShowcaseAiAgentVMState> = combine(
        _viewState,
        flow { getCurrentAccountUseCase().let { emitAll(it) } }
    ) { internalState, currentAccount ->
        internalState.copy(currentAccount = currentAccount)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = ShowcaseAiAgentVMState()
    )

    /**
     * The two Reset events only clear a field, so the UI can dismiss a toast or a purchase result.
     */
    override fun obtainEvent(event: ShowcaseAiAgentVMEvent) {
        when (event) {
            ShowcaseAiAgentVMEvent.Init -> init()
            ShowcaseAiAgentVMEvent.BuyAiAgent -> buyAiAgent()
            is ShowcaseAiAgentVMEvent.SetTariff -> setTariff(event.tariff)
            ShowcaseAiAgentVMEvent.ResetCart -> resetCart()
            ShowcaseAiAgentVMEvent.ResetToastNotification -> _viewState.update {
                it.copy(toastNotification = null)
            }

            ShowcaseAiAgentVMEvent.ResetPurchaseStatus -> _viewState.update {
                it.copy(purchaseStatus = PurchaseStatuses.DEFAULT)
            }
        }
    }

    /**
     * Shows loading, then fetches in two parallel stages: account info with showcase info, then
     * cart reset with the tariff list. The second stage needs cityId from the first.
     */
    private fun init() {
        _viewState.update { it.copy(loadingStates = LoadingStates.LOADING) }
        viewModelScope.launch {
            val fetchAccountInfoResultDef = async {
                fetchAccountInfoUseCase()
            }
            val showcaseInfoResultDef = async {
                getShowcaseInfoUseCase(null)
            }

            val fetchAccountInfoResult = fetchAccountInfoResultDef.await()
            // An account failure only shows a toast; loading goes on, because the later steps use
            // showcase info, not account info.
            if (fetchAccountInfoResult.isFailure) {
                _viewState.update {
                    it.copy(
                        toastNotification = ToastNotificationTypes.FETCH_ACCOUNT_ERROR,
                    )
                }
            }

            val showcaseInfoResult = showcaseInfoResultDef.await()
            // Without showcase info there is no cityId for the tariff request, so init ends here
            // in the error state.
            val showcaseInfo = showcaseInfoResult.getOrElse {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                    )
                }
                return@launch
            }

            // These two calls run at the same time, so the tariff request is already running while
            // the cart result is checked.
            val resetCartsResultDef = async {
                resetCartUseCase()
            }
            val tariffsListResultDef = async {
                getTariffsShowcaseUseCase(
                    GetTariffsParam(
                        cityId = showcaseInfo.cityId,
                        statProduct = StatProducts.AI_AGENT
                    )
                )
            }

            val resetCartsResult = resetCartsResultDef.await()
            val resetCart = resetCartsResult.cart.getOrNull()
            // The cart is stored before the check, so even a failed reset leaves whatever cart was
            // returned, possibly null.
            _viewState.update {
                it.copy(
                    cart = resetCart,
                )
            }
            // If the reset fails, init stops here, and the tariff request started above is never
            // awaited.
            if (resetCartsResult.write.isFailure || resetCart == null) {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                    )
                }
                return@launch
            }

            val tariffsListResult = tariffsListResultDef.await()
            val tariffs = tariffsListResult.getOrElse {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                    )
                }
                return@launch
            }
            val tariffsImmutable = tariffs.toImmutableList()
            // The first tariff is preselected; if the list is empty this is null and no item is
            // added to the cart.
            val selectedTariff = tariffsImmutable.firstOrNull()

            _viewState.update {
                it.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.INIT,
                    tariffs = tariffsImmutable,
                    selectedTariff = selectedTariff,
                )
            }

            // This runs inside the launched coroutine, after the state is published, so the UI
            // shows the tariffs while the cart is being filled.
            selectedTariff?.let {
                addTariffToCart(it)
            }
        }
    }

    /**
     * Choosing the tariff that is already selected does nothing, which avoids a needless cart
     * reset and re-add.
     */
    private fun setTariff(tariff: TariffShowcase) {
        if (tariff == _viewState.value.selectedTariff) return

        // The selection shows at once, and isCartPreparing stays true until addTariffToCart
        // finishes or the reset fails.
        _viewState.update {
            it.copy(
                selectedTariff = tariff,
                isCartPreparing = true,
            )
        }

        viewModelScope.launch {
            val resetCartResult = resetCartUseCase()
            _viewState.update {
                it.copy(cart = resetCartResult.cart.getOrNull())
            }
            // The cart must be empty before the new tariff is added, so a failed reset stops here
            // and the old contents are not added to.
            if (resetCartResult.write.isFailure || resetCartResult.cart.isFailure) {
                _viewState.update {
                    it.copy(
                        toastNotification = ToastNotificationTypes.CART_ERROR,
                        isCartPreparing = false,
                    )
                }
                return@launch
            }

            addTariffToCart(tariff)
        }
    }

    /**
     * Builds the cart item from the tariff's price, period and setup price. Callers have already
     * reset the cart, so it ends up holding this one item.
     */
    private suspend fun addTariffToCart(tariff: TariffShowcase) {
        _viewState.update { it.copy(isCartPreparing = true) }

        val addItemResult = addItemToCartUseCase(
            CartItemParam(
                chargePeriodPrice = tariff.price,
                chargePeriodType = tariff.period,
                connectionPrice = tariff.periodPriceSetup,
                tariffPeriodId = tariff.periodId,
                statProductId = StatProducts.AI_AGENT.id,
            )
        )
        val cart = addItemResult.cart.getOrNull()
        _viewState.update {
            it.copy(
                cart = cart,
                toastNotification = if (addItemResult.write.isFailure || cart == null) {
                    ToastNotificationTypes.CART_ERROR
                } else {
                    it.toastNotification
                },
                isCartPreparing = false,
            )
        }
    }

    /**
     * The status is PENDING during the fixed 2,000 ms delay and the buy call, and the result is
     * then mapped with toPurchaseStatus.
     */
    private fun buyAiAgent() {
        _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.PENDING) }
        viewModelScope.launch {
            delay(2000)
            val buyResult = buyUseCase()
            _viewState.update {
                it.copy(purchaseStatus = buyResult.toPurchaseStatus())
            }
        }
    }

    /**
     * Launched in ioScope, so clearing this view model does not cancel it. The cart is replaced by
     * the reset result, or by null on failure.
     */
    private fun resetCart() {
        ioScope.launch {
            val resetCartResult = resetCartUseCase()
            _viewState.update {
                it.copy(
                    cart = resetCartResult.cart.getOrNull(),
                    toastNotification = if (resetCartResult.write.isFailure || resetCartResult.cart.isFailure) {
                        ToastNotificationTypes.CART_ERROR
                    } else {
                        it.toastNotification
                    },
                )
            }
        }
    }
}
