/*
 * Drives the eSIM showcase screen: it loads countries with their best data subscriptions and the
 * eSIM-tagged tariffs, tracks the chosen country and tariff, keeps a server cart matching the
 * chosen tariff, and runs the purchase. Every handler writes only to one private mutable state,
 * which is combined with the current-account and app-settings flows into the public viewState.
 * Init has to run first: it requests subscriptions and account info in parallel and fetches
 * tariffs only when both succeed. Choosing a tariff rebuilds the cart after a 500 ms debounce, and
 * buying sets a purchase status and sends an analytics event.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.PriceTypes
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.GetTariffsParam
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.showcase.TariffTag
import com.norravan.softphone.core.service.analytics.Event
import com.norravan.softphone.core.service.analytics.EventTypes
import com.norravan.softphone.core.useCase.account.GetAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetBestSubscriptionsUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.kmp.presentation.extensions.getFlagResId
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.toPurchaseStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

// ─── ShowcaseEsimVM ────────────────────────────────────────────────────────────

/**
 * ViewModel for showcase multi-country eSIM catalog and purchase flow.
 *
 * Responsibilities:
 * - Load countries with their best data subscriptions (with flag resources) and eSIM tariffs on [ShowcaseEsimVMEvent.Init].
 * - Handle [ShowcaseEsimVMEvent.SetCountry] and [ShowcaseEsimVMEvent.SetTariff] for catalog selection with debounced cart update.
 * - Call [ResetCartUseCase] and [AddItemToCartUseCase] to keep the cart in sync.
 * - On [ShowcaseEsimVMEvent.BuyEsim] call [BuyUseCase] and map the outcome to [PurchaseStatuses].
 */
class ShowcaseEsimVM(
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val getAccountInfoUseCase: GetAccountInfoUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val getTariffsShowcaseUseCase: GetTariffsShowcaseUseCase,
    private val getBestSubscriptionsUseCase: GetBestSubscriptionsUseCase,
    private val resetCartUseCase: ResetCartUseCase,
    private val addItemToCartUseCase: AddItemToCartUseCase,
    private val sendEventToAnalyticsUseCase: SendEventToAnalyticsUseCase,
    private val buyUseCase: BuyUseCase,
) : ViewModel(), EventHandler<ShowcaseEsimVMEvent> {

    companion object {
        /**
         * Quiet period before a tariff choice reaches the cart: choices at 0 ms and 300 ms produce
         * a single cart update at 800 ms.
         */
        private const val CART_UPDATE_DEBOUNCE_DELAY_MS = 500L
    }

    /**
     * Holds the state that the event handlers edit. Its currentAccount and currentLanguage are
     * always overwritten in viewState, so setting them here has no visible effect.
     */
    private val _viewState = MutableStateFlow(ShowcaseEsimVMState())

    /**
     * combine emits only after each of the three flows has emitted at least once, so viewState
     * stays at the default state until the account and settings flows produce values.
     * WhileSubscribed(5_000) keeps the upstream flows alive for 5 s after the last collector
     * leaves.
     */
    val viewState: StateFlow<ShowcaseEsimVMState> = combine(
        _viewState,
        flow { emitAll(getCurrentAccountUseCase.invoke()) },
        flow { emitAll(getAppSettingsUseCase.invoke()) }
    ) { internalState, currentAccount, appSettings ->
        internalState.copy(
            currentAccount = currentAccount,
            currentLanguage = appSettings.language
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ShowcaseEsimVMState()
    )

    /**
     * Routes each UI event to its handler. Only ResetPurchaseStatus changes state synchronously;
     * the other handlers launch coroutines in viewModelScope.
     */
    override fun obtainEvent(event: ShowcaseEsimVMEvent) {
        when (event) {
            is ShowcaseEsimVMEvent.Init -> init()
            is ShowcaseEsimVMEvent.SetCountry -> setCountry(event.countryWithBestSubscription)
            is ShowcaseEsimVMEvent.SetTariff -> setTariff(event.tariff)
            ShowcaseEsimVMEvent.BuyEsim -> buyEsim()
            ShowcaseEsimVMEvent.ResetCart -> resetCart()
            ShowcaseEsimVMEvent.ResetPurchaseStatus ->
                _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.DEFAULT) }

            // Runs a full cart rebuild at once, without the debounce. This job is not stored in
            // cartUpdateJob, so resetCart and later tariff choices do not cancel it.
            ShowcaseEsimVMEvent.UpdateCart ->
                viewModelScope.launch { if (_viewState.value.cart != null) updateCart() }
        }
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    private fun init() {
        // The state is set to LOADING with initStates cleared before any request starts, so a
        // repeated Init shows loading again instead of the previous result.
        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADING,
                initStates = InitStates.DEFAULT,
            )
        }
        viewModelScope.launch {
            // Both requests start concurrently; awaiting the subscriptions first does not delay
            // the account-info call.
            val accountInfoDeferred = async { getAccountInfoUseCase.invoke() }
            val bestSubscriptionsDeferred = async {
                getBestSubscriptionsUseCase.invoke(PriceTypes.DATA)
            }

            val bestSubscriptionsResult = bestSubscriptionsDeferred.await()
            // This flag is kept so that the account-info branch below can skip the tariff request
            // when subscriptions failed.
            val isBestSubscriptionsSuccess = bestSubscriptionsResult.isSuccess
            // Each country is copied with its flag resource id filled in, and the list replaces
            // the catalog's countries.
            bestSubscriptionsResult.onSuccess { countriesList ->
                val items = countriesList.map { country ->
                    country.copy(
                        subscriptionName = country.subscriptionName,
                        country = country.country.copy(
                            resId = country.country.getFlagResId()
                        )
                    )
                }
                _viewState.update { state ->
                    state.copy(catalogData = state.catalogData.copy(countriesWithBestSubscriptions = items))
                }
            }
            // A subscription failure ends loading with ERROR. The tariff request is then skipped,
            // so this state stays final.
            bestSubscriptionsResult.onFailure {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                    )
                }
            }

            val accountInfoResult = accountInfoDeferred.await()
            accountInfoResult.onSuccess { accountInfo ->
                _viewState.update {
                    // A null accountInfo stores a null country id, and getEsimTariffs then ends
                    // loading with ERROR.
                    it.copy(currentShowcaseCountryCodeId = accountInfo?.countryId)
                }
                // loadingStates stays LOADING until getEsimTariffs finishes, so the success path
                // leaves loading only after the tariffs arrive.
                if (isBestSubscriptionsSuccess) {
                    getEsimTariffs()
                }
            }
            accountInfoResult.onFailure {
                _viewState.update {
                    it.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                    )
                }

            }
        }
    }

    // ── Country / tariff selection ────────────────────────────────────────────

    private fun setCountry(countryWithBestSubscription: CountryWithBestSubscription) {
        // Only the selection changes here; unlike a tariff choice, picking a country does not
        // touch the cart.
        _viewState.update { it.copy(selection = it.selection.copy(countryWithBestSubscription = countryWithBestSubscription)) }
    }

    private fun setTariff(tariff: TariffShowcase) {
        _viewState.update { it.copy(selection = it.selection.copy(tariff = tariff)) }
        // Every tariff tap restarts the debounce, so only the last tap within 500 ms rebuilds the
        // cart.
        updateCartDebounced()
    }

    /**
     * Reads the country id that init stored from the account info, so it depends on that step
     * having run first.
     */
    private suspend fun getEsimTariffs() {
        // If account info produced no country id, loading ends with ERROR and this returns.
        val countryCodeId = _viewState.value.currentShowcaseCountryCodeId ?: run {
            _viewState.update {
                it.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.ERROR,
                )
            }
            return
        }


        val param = GetTariffsParam(
            countryCode = countryCodeId,
            statProduct = StatProducts.SIM_ESIM_CARD,
        )

        val tariffsRequest = getTariffsShowcaseUseCase.invoke(param)
        // Only tariffs tagged ESIM are kept: of three returned tariffs with one tagged ESIM, the
        // catalog shows one. The state reaches LOADED with INIT only on this path.
        tariffsRequest.onSuccess { tariffs ->
            val tariffsFilteredList = tariffs.filter { tariffs ->
                tariffs.tags.contains(TariffTag.ESIM)
            }
            _viewState.update { state ->
                state.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.INIT,
                    catalogData = state.catalogData.copy(esimTariffs = tariffsFilteredList)
                )
            }
        }
        tariffsRequest.onFailure {
            _viewState.update { state ->
                state.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.ERROR
                )
            }
        }
    }

    // ── Cart management ───────────────────────────────────────────────────────

    private var cartUpdateJob: Job? = null

    private fun updateCartDebounced() {
        // Cancelling the pending job during its delay drops the earlier choice, and the new job
        // starts the 500 ms wait again.
        cartUpdateJob?.cancel()
        cartUpdateJob = viewModelScope.launch {
            delay(CART_UPDATE_DEBOUNCE_DELAY_MS)
            if (isActive) updateCart()
        }
    }

    /**
     * Rebuilds the cart from scratch: it resets the cart, then adds the selected tariff.
     * isCartPreparing is true for the whole sequence.
     */
    private suspend fun updateCart() {
        _viewState.update { it.copy(isCartPreparing = true) }
        val resetResult = resetCartUseCase.invoke()
        val resetCart = resetResult.cart.getOrNull()
        // The reset cart is stored even on failure, where getOrNull yields null, so the state
        // never keeps a cart that is out of date.
        _viewState.update { it.copy(cart = resetCart) }
        when {
            // A failed reset write or a missing cart sets ERROR and skips the add step.
            !resetResult.write.isSuccess || resetCart == null -> {
                _viewState.update { it.copy(initStates = InitStates.ERROR) }
            }

            else -> addItemToCart()
        }
        _viewState.update { it.copy(isCartPreparing = false) }
    }

    private fun resetCart() {
        // A pending debounced update is cancelled first, so a tariff chosen just before the reset
        // cannot add itself back afterwards.
        cartUpdateJob?.cancel()
        viewModelScope.launch {
            _viewState.update { it.copy(selection = it.selection.copy(tariff = null)) }
            val resetResult = resetCartUseCase.invoke()
            // ERROR is set only when the write failed or the cart result is a failure; otherwise
            // the current initStates is kept.
            _viewState.update {
                it.copy(
                    cart = resetResult.cart.getOrNull(),
                    initStates = if (!resetResult.write.isSuccess || resetResult.cart.isFailure)
                        InitStates.ERROR
                    else
                        it.initStates,
                )
            }
        }
    }

    private suspend fun addItemToCart() {
        // With no tariff selected, the cart stays as it is after the reset, which leaves it empty.
        val tariff = _viewState.value.selection.tariff ?: return
        val result = addItemToCartUseCase.invoke(
            CartItemParam(
                chargePeriodPrice = tariff.price,
                chargePeriodType = tariff.period,
                connectionPrice = tariff.periodPriceSetup,
                tariffPeriodId = tariff.periodId,
                statProductId = StatProducts.SIM_ESIM_CARD.id,
            )
        )
        val resultCart = result.cart.getOrNull()
        // The returned cart replaces the state's cart, or becomes null on failure, and a failed
        // write or missing cart sets ERROR.
        _viewState.update {
            it.copy(
                cart = resultCart,
                initStates = if (!result.write.isSuccess || resultCart == null)
                    InitStates.ERROR
                else
                    it.initStates,
            )
        }
    }

    // ── Purchase ──────────────────────────────────────────────────────────────

    private fun buyEsim() {
        // PENDING is set before the coroutine starts, so the UI shows the pending status in the
        // same frame as the tap.
        _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.PENDING) }
        viewModelScope.launch {
            val outcome = buyUseCase.invoke()
            val status = outcome.toPurchaseStatus()
            _viewState.update { it.copy(purchaseStatus = status) }
            // Any status other than SUCCESS counts as a failure for analytics, and the outcome's
            // class name is reported, or an empty string if it has none.
            if (status == PurchaseStatuses.SUCCESS) {
                sendEventToAnalyticsUseCase.invoke(Event(eventType = EventTypes.BUY_SIM_CARD_SUCCESS_EVENT))
            } else {
                // The outcome's class name is sent as the failure reason.
                sendEventToAnalyticsUseCase.invoke(
                    Event(
                        eventType = EventTypes.BUY_SIM_CARD_FAILURE_EVENT,
                        params = mapOf("checkoutOutcome" to (outcome::class.simpleName ?: "")),
                    )
                )
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCleared() {
        super.onCleared()
        // Cancels a debounced cart update that is still waiting, so it does not run after the
        // screen is gone.
        cartUpdateJob?.cancel()
    }
}
