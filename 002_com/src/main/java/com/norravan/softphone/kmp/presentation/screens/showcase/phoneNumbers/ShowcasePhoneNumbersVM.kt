/*
 * Drives the phone-number showcase screen: it loads countries, cities, numbers and tariffs in a
 * chain, tracks the user's choices, keeps a server-side cart in step with them and runs the
 * purchase. UI events enter through obtainEvent and change the private _viewState. Each change of
 * country, number type, city or beauty re-runs part of the chain getCities → getPhoneNumbers →
 * getTariffs → initCart, where each step starts the next only when it succeeds with a non-empty
 * result. On an empty or failed step, the later catalog lists and selections are cleared and the
 * cart is reset. The public viewState merges _viewState with the current account stream.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.lifecycle.ViewModel
import com.norravan.softphone.kmp.presentation.screens.showcase.toPurchaseStatus
import com.norravan.softphone.core.service.analytics.EventTypes
import com.norravan.softphone.core.service.analytics.Event
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.FlagResource
import com.norravan.softphone.core.model.showcase.GetCitiesParam
import com.norravan.softphone.core.model.showcase.GetShowcasePhoneNumbersParam
import com.norravan.softphone.core.model.showcase.GetTariffsParam
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.showcase.TariffTag
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core.useCase.account.FetchAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemsToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.GetCitiesUseCase
import com.norravan.softphone.core.useCase.showcase.GetCountriesUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcasePhoneNumbersUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithoutDidsUseCase
import com.norravan.softphone.core.useCase.userContragent.GetContragentInfoUseCase
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses

import dev.carlsen.flagkit.FlagKit

import kotlinx.coroutines.CoroutineScope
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

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_flag_eu
import torbeto.composeapp.generated.resources.ic_flag_world

/**
 * All screen state lives in one MutableStateFlow and is written through update blocks that copy
 * the state. The suspend helpers run inside viewModelScope coroutines, except resetCart, which
 * runs in the injected ioScope. Several use cases are internal rather than private, so code in the
 * same module can reach them.
 */
class ShowcasePhoneNumbersVM(
    private val ioScope: CoroutineScope,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    internal val getAccountInfoUseCase: GetAccountInfoUseCase,
    internal val fetchAccountInfoUseCase: FetchAccountInfoUseCase,
    internal val getContragentInfoUseCase: GetContragentInfoUseCase,
    private val setEventToAnalyticsUseCase: SendEventToAnalyticsUseCase,
    internal val getCountriesUseCase: GetCountriesUseCase,
    private val getCitiesUseCase: GetCitiesUseCase,
    private val getPurchasePhoneNumbersDataUseCase: GetShowcasePhoneNumbersUseCase,
    private val getTariffsShowcaseUseCase: GetTariffsShowcaseUseCase,
    private val resetCartUseCase: ResetCartUseCase,
    private val addItemsToCartUseCase: AddItemsToCartUseCase,
    private val buyUseCase: BuyUseCase,
    internal val getSimCardsWithoutDidsUseCase: GetSimCardsWithoutDidsUseCase,
) : ViewModel(), EventHandler<ShowcasePhoneNumbersVMEvent> {

    companion object {
        /**
         * Time to wait after the last tariff or SIM-card change before the cart is rebuilt. A
         * change within 500 ms of the previous one cancels the pending rebuild, so three quick
         * taps cause one cart request.
         */
        private const val CART_UPDATE_DEBOUNCE_DELAY_MS = 500L
    }

    /**
     * Every method in this class writes here. Its currentAccount is never set by this class; that
     * field is filled only in viewState.
     */
    internal val _viewState = MutableStateFlow(ShowcasePhoneNumbersVMState())

    /**
     * Each emission of either source yields a copy of the state with currentAccount set to the
     * latest account value. combine waits until both sources have emitted once, so until the
     * account flow first emits, collectors see the initial empty state even if _viewState has
     * already changed. The shared flow stays active for up to 5 seconds after the last collector
     * leaves.
     */
    val viewState: StateFlow<ShowcasePhoneNumbersVMState> = combine(
        _viewState,
        flow<Account?> { emitAll(getCurrentAccountUseCase.invoke()) },
    ) { state, account ->
        state.copy(currentAccount = account)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        ShowcasePhoneNumbersVMState()
    )

    /**
     * Routes each UI event to its handler. Reset and form events change state at once. The other
     * events start coroutines whose results arrive later, so their state writes land in the order
     * their requests finish.
     */
    override fun obtainEvent(event: ShowcasePhoneNumbersVMEvent) {
        when (event) {
            ShowcasePhoneNumbersVMEvent.Init -> init()
            ShowcasePhoneNumbersVMEvent.BuyPhoneNumber -> buy()
            ShowcasePhoneNumbersVMEvent.ResetCart -> resetCart()
            // Clears the result of the last purchase; buy sets PENDING and then the final status.
            ShowcasePhoneNumbersVMEvent.ResetPurchaseStatus -> {
                _viewState.update {
                    it.copy(
                        purchaseStatus = PurchaseStatuses.DEFAULT
                    )
                }
            }

            // Clears the one-shot notification; any later step that raises a toast replaces it.
            ShowcasePhoneNumbersVMEvent.ResetToastNotification -> _viewState.update {
                it.copy(
                    toastNotification = null
                )
            }

            is ShowcasePhoneNumbersVMEvent.SetBeauty -> setBeauty(event.beauty)
            is ShowcasePhoneNumbersVMEvent.SetCity -> setCity(event.city)
            is ShowcasePhoneNumbersVMEvent.SetCountry -> setCountry(event.country)
            is ShowcasePhoneNumbersVMEvent.SetNumberType -> setNdcType(event.ndcType)
            is ShowcasePhoneNumbersVMEvent.SetPhoneNumber -> setPhoneNumber(event.phoneNumber)
            is ShowcasePhoneNumbersVMEvent.SetNeedToAddSimCard -> setNeedToAddSimCard(event.needToAddSimCard)
            is ShowcasePhoneNumbersVMEvent.SetTariff -> setTariff(event.tariff)
            is ShowcasePhoneNumbersVMEvent.UpdateDeliveryForm -> _viewState.update {
                // Stores the delivery form as given; nothing in this class reads it back.
                it.copy(
                    deliveryFormState = event.formState
                )
            }

            // Appends the next page of numbers; the guards against repeated calls are in
            // loadMorePhoneNumbers.
            ShowcasePhoneNumbersVMEvent.LoadMorePhoneNumbers -> loadMorePhoneNumbers()
        }
    }

    /**
     * Loads the first screen. Five requests start together, and all of them are awaited before any
     * result is used. Contragent and account failures only raise toasts, while a countries failure
     * or an empty country list ends init with InitStates.ERROR. Otherwise a default country,
     * number type and SIM tariff are chosen, and getCities continues the chain.
     */
    private fun init() {
        // LOADING stays set until a later step of the chain writes LOADED, whichever step ends it.
        _viewState.update {
            it.copy(
                loadingStates = LoadingStates.LOADING
            )
        }
        // The coroutine belongs to viewModelScope, so the whole chain down to the cart stops if
        // the ViewModel is cleared.
        viewModelScope.launch {
            val contragentInfoDeferred = async { getContragentInfoUseCase.invoke() }
            val fetchAccountInfoDeferred = async { fetchAccountInfoUseCase.invoke() }
            val accountInfoDeferred = async { getAccountInfoUseCase.invoke() }
            val countriesDeferred = async { getCountriesUseCase.invoke() }
            val simCardsDeferred = async { getSimCardsWithoutDidsUseCase.invoke() }
            // Awaiting in this order does not run the requests one after another; each async above
            // has already started.
            val contragentInfoResult = contragentInfoDeferred.await()
            val countriesResult = countriesDeferred.await()
            val simCardsResult = simCardsDeferred.await()
            val fetchAccountInfoResult = fetchAccountInfoDeferred.await()
            val accountInfoResult = accountInfoDeferred.await()

            // Only the failure of the fetch is used; its success value is ignored here.
            fetchAccountInfoResult.onFailure {
                _viewState.update { state ->
                    state.copy(
                        toastNotification = ToastNotificationTypes.FETCH_ACCOUNT_ERROR
                    )
                }
            }
            // A null account gives a null shopCountry.
            accountInfoResult.onSuccess { account ->
                _viewState.update { state ->
                    state.copy(
                        shopCountry = account?.shopCountry,
                    )
                }
            }

            contragentInfoResult.onSuccess { contragent ->
                _viewState.update { vs ->
                    vs.copy(
                        contragentInfo = contragent
                    )
                }
            }

            // A failed contragent lookup leaves contragentInfo as it was. If it was still null,
            // the default number type below becomes GEOGRAPHIC.
            contragentInfoResult.onFailure {
                _viewState.update { state ->
                    state.copy(
                        toastNotification = ToastNotificationTypes.FETCH_CONTRAGENT_ERROR
                    )
                }
            }

            // Countries are required for every later request, so init stops here with an error
            // state. Results already written above, such as shopCountry or toasts, stay.
            if (countriesResult.isFailure) {
                _viewState.update { state ->
                    state.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                        toastNotification = ToastNotificationTypes.FETCH_COUNTRIES_ERROR,
                    )
                }
                return@launch
            }

            // getOrThrow cannot throw here, because the failure case returned above.
            val countriesData = countriesResult.getOrThrow()
            // Each country gets a flag resolved from its numeric code. The flag stays null when no
            // lookup matches.
            val countries = countriesData.countries.map { country ->
                country.copy(flagResId = getCountryFlag(countryCode = country.countryCode))
            }

            // Example: with countries [A, B] and a default code matching B, B is chosen. If no
            // code matches, A is chosen, and with an empty list the result is null.
            val defaultCountry = countries.find { it.countryCode == countriesData.defaultCountryCode }
                ?: countries.firstOrNull()

            // Read from the state rather than from contragentInfoResult. It therefore holds the
            // value written above on success, or the earlier value on failure.
            val contragentInfo = _viewState.value.contragentInfo

            // Only an individual contragent starts on mobile numbers. Any other type, or no
            // contragent info, starts on geographic numbers.
            val defaultNdcType = if (contragentInfo?.type == ContragentTypes.INDIVIDUAL) {
                NdcTypes.MOBILE
            } else {
                NdcTypes.GEOGRAPHIC
            }

            // An empty country list is handled like a failed countries request.
            if (defaultCountry == null) {
                _viewState.update { state ->
                    state.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.ERROR,
                        toastNotification = ToastNotificationTypes.FETCH_COUNTRIES_ERROR,
                    )
                }
                return@launch
            }

            // A failed SIM-card request is treated as having no cards.
            val simCards = simCardsResult.getOrElse { emptyList() }
            // Country and number type are written before the further requests, so the handlers
            // that read the selection later see them.
            _viewState.update { currentState ->
                currentState.copy(
                    catalogData = currentState.catalogData.copy(
                        countries = countries,
                        simCards = simCards
                    ),
                    selection = currentState.selection.copy(
                        country = defaultCountry,
                        ndcType = defaultNdcType
                    )
                )
            }

            // This request is awaited before getCities runs. Its failure is silent: simTariff
            // simply stays as it was.
            val simTariffsResult = getTariffsShowcaseUseCase(
                GetTariffsParam(
                    countryCode = defaultCountry.countryCode,
                    statProduct = StatProducts.SIM_ESIM_CARD
                )
            )

            // Example: tariffs tagged [ESIM] and [] give the second one. If every tariff carries
            // ESIM, or the request failed, none is chosen.
            val simTariffs = simTariffsResult.getOrNull()
            // The first SIM card tariff without the eSIM tag
            val defaultSimTariff = simTariffs?.firstOrNull { tariff ->
                TariffTag.ESIM !in tariff.tags
            }

            // Without a match, the earlier simTariff is kept. addItemsToCart adds no SIM line
            // while simTariff is null.
            if (defaultSimTariff != null) {
                _viewState.update { currentState ->
                    currentState.copy(
                        selection = currentState.selection.copy(
                            simTariff = defaultSimTariff
                        )
                    )
                }
            }

            // Continues the chain with the default country and type; this coroutine waits for
            // every step down to the cart.
            getCities(countryCode = defaultCountry.countryCode, ndcType = defaultNdcType)
        }
    }

    /**
     * Loads cities for a country and number type, selects the first city and continues with page 1
     * of its numbers. An empty list ends loading with INIT, while a failed request ends it with
     * ERROR. Both paths clear the catalog and selection, raise FETCH_CITIES_ERROR and reset the
     * cart.
     */
    internal suspend fun getCities(countryCode: Int, ndcType: NdcTypes) {
        getCitiesUseCase.invoke(
            param = GetCitiesParam(
                countryCode = countryCode,
                ndcTypeId = ndcType.ndcId
            )
        ).onSuccess { cities ->
            if (cities.isEmpty()) {
                // resetCatalogData() with its defaults empties cities, tariffs and numbers.
                // resetSelection() with its defaults clears country, city, number and tariff, sets
                // beauty to STANDARD and sets the type to UNKNOWN.
                _viewState.update { state ->
                    state.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.INIT,
                        catalogData = resetCatalogData()(state.catalogData),
                        selection = resetSelection()(state.selection),
                        toastNotification = ToastNotificationTypes.FETCH_CITIES_ERROR
                    )
                }
                // The cart is reset after the state write, so it is emptied to match the cleared
                // selection.
                resetCartState()
                return@onSuccess
            }

            // The first city is picked without user input; SetCity changes it later.
            val defaultCity = cities.first()

            _viewState.update { currentState ->
                currentState.copy(
                    catalogData = currentState.catalogData.copy(
                        cities = cities
                    ),
                    selection = currentState.selection.copy(
                        city = defaultCity
                    )
                )
            }

            // Beauty is read from the current state, so a beauty chosen earlier still applies to
            // the new city.
            getPhoneNumbers(
                countryCode = countryCode,
                cityId = defaultCity.id,
                ndcType = ndcType,
                beauty = _viewState.value.selection.beauty
            )
        }.onFailure {
            _viewState.update { state ->
                state.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.ERROR,
                    catalogData = resetCatalogData()(state.catalogData),
                    selection = resetSelection()(state.selection),
                    toastNotification = ToastNotificationTypes.FETCH_CITIES_ERROR
                )
            }
            resetCartState()
        }
    }

    /**
     * Fetches one page of numbers and works in two modes. In the normal mode it replaces the list,
     * selects the first number and continues with getTariffs. An empty page or a failure there
     * clears numbers, tariffs and the chosen number and tariff, but keeps cities and the city. In
     * load-more mode it appends the page and changes no selection; a failure sets
     * NONE_CRITICAL_ERROR, which makes loadMorePhoneNumbers return early.
     */
    internal suspend fun getPhoneNumbers(
        countryCode: Int,
        cityId: Int?,
        ndcType: NdcTypes,
        beauty: ShowcaseBeauties,
        page: Int = 1,
        isLoadMore: Boolean = false
    ) {
        getPurchasePhoneNumbersDataUseCase.invoke(
            param = GetShowcasePhoneNumbersParam(
                countryCode = countryCode,
                cityId = cityId,
                ndcTypeId = ndcType.ndcId,
                beauty = beauty,
                page = page
            )
        ).onSuccess { phoneNumbersPage ->
            if (isLoadMore) {
                // Example: with 20 numbers shown, a page 2 with 20 more gives 40 numbers, current
                // = 2 and count taken from the response. The append reads the list at write time,
                // inside update.
                _viewState.update { currentState ->
                    val updatedPhoneNumbers = currentState.catalogData.phoneNumbersPage.numbers +
                            phoneNumbersPage.numbers
                    // Other fields of the new page come from the response; only current and
                    // numbers are replaced.
                    val updatedPhoneNumbersPage = phoneNumbersPage.copy(
                        current = page,
                        count = phoneNumbersPage.count,
                        numbers = updatedPhoneNumbers
                    )
                    // Load-more leaves loadingStates alone; its own flag,
                    // isLoadingMorePhoneNumbers, is cleared here.
                    currentState.copy(
                        initStates = InitStates.INIT,
                        catalogData = currentState.catalogData.copy(
                            phoneNumbersPage = updatedPhoneNumbersPage
                        ),
                        isLoadingMorePhoneNumbers = false
                    )
                }
            } else {
                // current is taken from the page argument rather than from the response.
                val phoneNumbersPageData = ShowcasePhoneNumbersPage(
                    current = page,
                    count = phoneNumbersPage.count,
                    numbers = phoneNumbersPage.numbers
                )
                // An empty first page ends loading without an error toast.
                if (phoneNumbersPage.numbers.isEmpty()) {
                    _viewState.update { state ->
                        state.copy(
                            loadingStates = LoadingStates.LOADED,
                            initStates = InitStates.INIT,
                            catalogData = resetCatalogData(
                                resetCities = false,
                                resetPhoneNumbers = true,
                                resetTariffs = true
                            )(state.catalogData),
                            selection = resetPhoneNumberAndTariff()(state.selection),
                        )
                    }
                    resetCartState()
                    return@onSuccess
                }

                val defaultPhoneNumber = phoneNumbersPage.numbers.first()

                // Tariffs are emptied while the new number is written; getTariffs refills them.
                _viewState.update { currentState ->
                    currentState.copy(
                        catalogData = currentState.catalogData.copy(
                            tariffs = emptyList(),
                            phoneNumbersPage = phoneNumbersPageData
                        ),
                        selection = currentState.selection.copy(
                            phoneNumber = defaultPhoneNumber,
                        )
                    )
                }
                // Tariffs depend on the chosen number. cityId is passed through as given, so it is
                // null for nomadic numbers.
                getTariffs(
                    countryCode = countryCode,
                    voipNumber = defaultPhoneNumber.voipNumber,
                    cityId = cityId
                )
            }
        }.onFailure {
            // A failed extra page keeps the numbers already loaded and leaves loadingStates
            // unchanged.
            if (isLoadMore) {
                _viewState.update { state ->
                    state.copy(
                        initStates = InitStates.NONE_CRITICAL_ERROR,
                        toastNotification = ToastNotificationTypes.FETCH_PHONE_NUMBERS_ERROR,
                        isLoadingMorePhoneNumbers = false
                    )
                }
            } else {
                // A failed first page is shown as INIT with a toast, not as ERROR. It clears the
                // number-related data the same way as an empty page.
                _viewState.update { state ->
                    state.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.INIT,
                        catalogData = resetCatalogData(
                            resetCities = false,
                            resetPhoneNumbers = true,
                            resetTariffs = true
                        )(
                            state.catalogData
                        ),
                        selection = resetPhoneNumberAndTariff()(state.selection),
                        toastNotification = ToastNotificationTypes.FETCH_PHONE_NUMBERS_ERROR
                    )
                }
                resetCartState()
            }
        }
    }

    /**
     * Loads tariffs for one number, selects the first tariff and rebuilds the cart. An empty list
     * or a failure clears the tariff list and the chosen tariff, ends loading and resets the cart.
     * Only the failure raises a toast.
     */
    private suspend fun getTariffs(countryCode: Int, voipNumber: Long, cityId: Int?) {
        getTariffsShowcaseUseCase.invoke(
            param = GetTariffsParam(
                countryCode = countryCode,
                voipNumber = voipNumber,
                cityId = cityId
            ),
        ).onSuccess { tariffs ->
            if (tariffs.isEmpty()) {
                _viewState.update { state ->
                    state.copy(
                        loadingStates = LoadingStates.LOADED,
                        initStates = InitStates.INIT,
                        catalogData = state.catalogData.copy(tariffs = emptyList()),
                        selection = state.selection.copy(tariff = null)
                    )
                }
                resetCartState()
                return@onSuccess
            }

            val defaultTariff = tariffs.first()

            // The first tariff becomes the selection; SetTariff can change it later through the
            // debounced path.
            _viewState.update { currentState ->
                currentState.copy(
                    catalogData = currentState.catalogData.copy(tariffs = tariffs),
                    selection = currentState.selection.copy(
                        tariff = defaultTariff
                    )
                )
            }
            // Every path of initCart writes LOADED, so this call ends the loading started by the
            // chain.
            initCart()
        }.onFailure {
            // A failure also empties the tariff list, so tariffs of a previously chosen number are
            // not kept.
            _viewState.update { state ->
                state.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.INIT,
                    catalogData = state.catalogData.copy(tariffs = emptyList()),
                    selection = state.selection.copy(tariff = null),
                    toastNotification = ToastNotificationTypes.FETCH_TARIFFS_ERROR
                )
            }
            resetCartState()
        }
    }

    /**
     * Rebuilds the server cart from scratch for the current selection: it empties the cart, then
     * adds the items. cart is set to null and isCartPreparing to true first, so no cart is shown
     * while this runs. If the selection is incomplete or the reset fails, the cart is not filled
     * and CART_ERROR is raised.
     */
    private suspend fun initCart() {
        val state = _viewState.value
        // addItemsToCart needs a non-null tariff and phone number, because its checkNotNull calls
        // throw otherwise; this check runs before it is called.
        if (!state.selection.hasCompleteSelection) {
            _viewState.update { currentState ->
                currentState.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.INIT,
                    toastNotification = ToastNotificationTypes.CART_ERROR
                )
            }
            resetCartState()
            return
        }
        _viewState.update {
            it.copy(cart = null, isCartPreparing = true)
        }
        // The result holds two Results, write and cart. The write must succeed and the cart must
        // be non-null before items are added.
        val resetResult = resetCartUseCase.invoke()
        val updatedCart = resetResult.cart.getOrNull()
        // The returned cart is stored even when the write failed.
        _viewState.update {
            it.copy(
                cart = updatedCart
            )
        }

        if (resetResult.write.isFailure || updatedCart == null) {
            _viewState.update { currentState ->
                currentState.copy(
                    loadingStates = LoadingStates.LOADED,
                    initStates = InitStates.INIT,
                    toastNotification = ToastNotificationTypes.CART_ERROR,
                    isCartPreparing = false
                )
            }
        } else {
            addItemsToCart()
        }
    }

    /**
     * Empties the cart without adding items, for paths where the selection no longer supports a
     * cart. An existing toast is kept when both parts of the reset succeed, and is replaced by
     * CART_ERROR otherwise. It does not change loadingStates; every caller writes LOADED before
     * calling it.
     */
    private suspend fun resetCartState() {
        _viewState.update {
            it.copy(isCartPreparing = true)
        }
        val resetResult = resetCartUseCase.invoke()
        _viewState.update { state ->
            val toastNotification =
                if (resetResult.write.isSuccess && resetResult.cart.isSuccess) {
                    state.toastNotification
                } else {
                    ToastNotificationTypes.CART_ERROR
                }

            state.copy(
                cart = resetResult.cart.getOrNull(),
                toastNotification = toastNotification,
                isCartPreparing = false
            )
        }
    }

    /**
     * Returns a function rather than a new state, so it can be applied inside an update block to
     * the state current at write time. With the default arguments it clears country, city, number
     * and tariff, sets beauty to STANDARD and sets the type to UNKNOWN. A true argument keeps the
     * current value of the matching field instead. needToAddSimCard and simTariff are never
     * touched.
     */
    private fun resetSelection(
        resetCountry: Boolean = false,
        resetNumberType: Boolean = false,
        resetBeauty: Boolean = false
    ): (SelectionState) -> SelectionState = { selectionState ->
        selectionState.copy(
            country = if (resetCountry) selectionState.country else null,
            city = null,
            phoneNumber = null,
            tariff = null,
            beauty = if (resetBeauty) selectionState.beauty else ShowcaseBeauties.STANDARD,
            ndcType = if (resetNumberType) selectionState.ndcType else NdcTypes.UNKNOWN
        )
    }

    /**
     * Clears only the number and tariff, so country, city, type and beauty survive an empty or
     * failed number load.
     */
    private fun resetPhoneNumberAndTariff(): (SelectionState) -> SelectionState = { selectionState ->
        selectionState.copy(
            phoneNumber = null,
            tariff = null
        )
    }

    /**
     * Uses the same function-returning form. A true flag empties the matching list, and the
     * numbers page is replaced by current 1, count 1 and no numbers.
     */
    private fun resetCatalogData(
        resetCities: Boolean = true,
        resetPhoneNumbers: Boolean = true,
        resetTariffs: Boolean = true
    ): (CatalogData) -> CatalogData = { catalogData ->
        catalogData.copy(
            cities = if (resetCities) emptyList() else catalogData.cities,
            tariffs = if (resetTariffs) emptyList() else catalogData.tariffs,
            phoneNumbersPage = if (resetPhoneNumbers) {
                ShowcasePhoneNumbersPage(
                    current = 1,
                    count = 1,
                    numbers = emptyList()
                )
            } else {
                catalogData.phoneNumbersPage
            }
        )
    }

    /**
     * Handles the ResetCart event. Unlike resetCartState, it runs in ioScope, so its lifetime
     * follows the injected scope rather than the ViewModel. It also does not set isCartPreparing
     * to true before the request.
     */
    private fun resetCart() {
        ioScope.launch {
            val resetResult = resetCartUseCase.invoke()
            _viewState.update { state ->
                val toastNotification =
                    if (resetResult.write.isSuccess && resetResult.cart.isSuccess) {
                        state.toastNotification
                    } else {
                        ToastNotificationTypes.CART_ERROR
                    }

                state.copy(
                    cart = resetResult.cart.getOrNull(),
                    toastNotification = toastNotification,
                    isCartPreparing = false
                )
            }
        }
    }

    /**
     * Turns the selection into cart lines and sends them in one call. The number line always comes
     * first. A SIM line follows only when a SIM card is wanted, a SIM tariff exists and the type
     * is MOBILE. The cart returned is always written back and loading ends, with CART_ERROR if the
     * write failed or no cart came back.
     */
    private suspend fun addItemsToCart() {
        val state = _viewState.value
        val selection = state.selection

        // These throw IllegalStateException on null; initCart checks the selection before calling
        // here.
        val selectedTariff = checkNotNull(selection.tariff)
        val selectedPhoneNumber = checkNotNull(selection.phoneNumber)

        // Nomadic numbers are sent without a city, even if a city is still selected.
        val cityIdValue = if (selection.ndcType == NdcTypes.NOMADIC) null
            else selection.city?.id

        val needToAddSimCard = selection.needToAddSimCard
        val simTariff = selection.simTariff
        val items = mutableListOf<CartItemParam>()
        // Example: number price 100, tariff setup 50 and tariff price 30 give connectionPrice 150
        // and chargePeriodPrice 30.
        items.add(
            CartItemParam(
                chargePeriodPrice = selectedTariff.price,
                chargePeriodType = selectedTariff.period,
                connectionPrice = selectedPhoneNumber.price + selectedTariff.periodPriceSetup,
                tariffPeriodId = selectedTariff.periodId,
                statProductId = StatProducts.PHONE_NUMBER.id,
                voipNumber = selectedPhoneNumber.voipNumber,
                ndcTypeId = selection.ndcType.ndcId,
                cityId = cityIdValue
            )
        )

        // For a non-mobile type the SIM choice is ignored, so toggling it only re-sends the same
        // number line.
        if (needToAddSimCard && simTariff != null) {
            if (selection.ndcType == NdcTypes.MOBILE) {
                items.add(
                    CartItemParam(
                        chargePeriodPrice = simTariff.price,
                        chargePeriodType = simTariff.period,
                        connectionPrice = simTariff.periodPriceSetup,
                        tariffPeriodId = simTariff.periodId,
                        statProductId = StatProducts.SIM_ESIM_CARD.id
                    )
                )
            }
        }

        val addResult = addItemsToCartUseCase.invoke(items)
        val updatedCart = addResult.cart.getOrNull()

        _viewState.update { currentState ->
            val toastNotification =
                if (addResult.write.isSuccess && updatedCart != null) {
                    currentState.toastNotification
                } else {
                    ToastNotificationTypes.CART_ERROR
                }

            currentState.copy(
                loadingStates = LoadingStates.LOADED,
                initStates = InitStates.INIT,
                cart = updatedCart,
                toastNotification = toastNotification,
                isCartPreparing = false
            )
        }
    }

    /**
     * Starts checkout; buyUseCase takes no arguments. The outcome is mapped to a purchase status,
     * and exactly one analytics event is sent.
     */
    private fun buy() {
        // PENDING is set before launching so the UI reflects the purchase at once.
        _viewState.update { it.copy(purchaseStatus = PurchaseStatuses.PENDING) }
        viewModelScope.launch {
            val outcome: ShowcaseCheckoutOutcome = buyUseCase()
            val status = outcome.toPurchaseStatus()
            _viewState.update { it.copy(purchaseStatus = status) }

            // Every status other than SUCCESS counts as a failure for analytics. The outcome's
            // class name is attached to that failure event.
            if (status == PurchaseStatuses.SUCCESS) {
                setEventToAnalyticsUseCase(
                    Event(eventType = EventTypes.BUY_PHONE_NUMBER_SUCCESS_EVENT)
                )
            } else {
                setEventToAnalyticsUseCase(
                    Event(
                        eventType = EventTypes.BUY_PHONE_NUMBER_FAILURE_EVENT,
                        params = mapOf(
                            "checkoutOutcome" to (outcome::class.simpleName ?: "")
                        )
                    )
                )
            }
        }
    }

    /**
     * Switches country and restarts the chain with that country's first number type. For a nomadic
     * first type, the city list and city are cleared and numbers load directly. Otherwise cities
     * reload, and getCities picks a new first city. Unlike the other setters, it starts at once,
     * without a delay and without cancelling earlier work.
     */
    private fun setCountry(country: ShowcaseCountry) {
        // The country must list at least one number type, because first() throws on an empty list.
        val defaultNdcType = country.ndcTypes.first()

        _viewState.update { currentState ->
            currentState.copy(
                loadingStates = LoadingStates.LOADING,
                catalogData = if (defaultNdcType == NdcTypes.NOMADIC) {
                    currentState.catalogData.copy(cities = emptyList())
                } else {
                    currentState.catalogData
                },
                selection = currentState.selection.copy(
                    country = country,
                    city = if (defaultNdcType == NdcTypes.NOMADIC) null else
                        currentState.selection.city,
                    ndcType = defaultNdcType
                )
            )
        }

        viewModelScope.launch {
            if (defaultNdcType == NdcTypes.NOMADIC) {
                getPhoneNumbers(
                    countryCode = country.countryCode,
                    cityId = null,
                    ndcType = defaultNdcType,
                    beauty = _viewState.value.selection.beauty
                )
            } else {
                getCities(
                    countryCode = country.countryCode,
                    ndcType = defaultNdcType
                )
            }
        }
    }

    /**
     * Holds the pending city request so a newer SetCity can cancel it.
     */
    private var setCityJob: Job? = null

    /**
     * Stores the city at once and loads its numbers after a 300 ms wait. For a nomadic type the
     * city id is not sent.
     */
    private fun setCity(city: ShowcaseCity) {
        _viewState.update { currentState ->
            currentState.copy(
                loadingStates = LoadingStates.LOADING,
                selection = currentState.selection.copy(city = city)
            )
        }

        setCityJob?.cancel()
        setCityJob = viewModelScope.launch {
            // A new city choice cancels the previous launch, so only the latest choice sends a
            // request, built from the selection read after waiting.
            delay(300L)

            val state = _viewState.value
            getPhoneNumbers(
                countryCode = state.selection.country!!.countryCode,
                cityId = if (state.selection.ndcType == NdcTypes.NOMADIC) {
                    null
                } else {
                    city.id
                },
                ndcType = state.selection.ndcType,
                beauty = state.selection.beauty
            )
        }
    }

    /**
     * Selects a number and, 300 ms later, loads its tariffs, which in turn rebuild the cart. The
     * voip number comes from the argument, while country, type and city are read after the wait.
     */
    private fun setPhoneNumber(phoneNumber: ShowcasePhoneNumber) {
        _viewState.update { currentState ->
            currentState.copy(
                loadingStates = LoadingStates.LOADING,
                selection = currentState.selection.copy(phoneNumber = phoneNumber)
            )
        }

        viewModelScope.launch {
            delay(300L)

            val state = _viewState.value
            getTariffs(
                countryCode = state.selection.country!!.countryCode,
                voipNumber = phoneNumber.voipNumber,
                cityId = if (state.selection.ndcType == NdcTypes.NOMADIC) {
                    null
                } else {
                    state.selection.city?.id
                }
            )
        }
    }

    /**
     * Changes the beauty filter and reloads page 1 of numbers after 300 ms, using the selection
     * read at that time. The reload also reselects the first number and its tariff.
     */
    private fun setBeauty(beauty: ShowcaseBeauties) {
        _viewState.update { currentState ->
            currentState.copy(
                loadingStates = LoadingStates.LOADING,
                selection = currentState.selection.copy(beauty = beauty)
            )
        }

        viewModelScope.launch {
            delay(300L)

            val state = _viewState.value
            getPhoneNumbers(
                countryCode = state.selection.country!!.countryCode,
                cityId = if (state.selection.ndcType == NdcTypes.NOMADIC) {
                    null
                } else {
                    state.selection.city?.id
                },
                ndcType = state.selection.ndcType,
                beauty = state.selection.beauty
            )
        }
    }

    /**
     * Changes the number type. A nomadic type clears the cities and city at once and loads numbers
     * without a city. Any other type reloads cities, which then reload numbers. The country is
     * read after the 300 ms wait, but the type comes from the argument.
     */
    private fun setNdcType(ndcType: NdcTypes) {
        _viewState.update { currentState ->
            currentState.copy(
                loadingStates = LoadingStates.LOADING,
                catalogData = if (ndcType == NdcTypes.NOMADIC) {
                    currentState.catalogData.copy(cities = emptyList())
                } else {
                    currentState.catalogData
                },
                selection = currentState.selection.copy(
                    city = if (ndcType == NdcTypes.NOMADIC) null else currentState.selection.city,
                    ndcType = ndcType
                )
            )
        }

        viewModelScope.launch {
            delay(300L)

            val state = _viewState.value
            val countryCode = state.selection.country!!.countryCode

            if (ndcType == NdcTypes.NOMADIC) {
                getPhoneNumbers(
                    countryCode = countryCode,
                    cityId = null,
                    ndcType = ndcType,
                    beauty = state.selection.beauty
                )
            } else {
                getCities(
                    countryCode = countryCode,
                    ndcType = ndcType
                )
            }
        }
    }

    /**
     * Pending debounced cart rebuild, replaced by each new tariff or SIM-card change.
     */
    private var cartUpdateJob: Job? = null

    /**
     * Stores the tariff at once; the cart follows after the debounce. loadingStates is not set
     * here.
     */
    private fun setTariff(tariff: TariffShowcase) {
        _viewState.update { currentState ->
            currentState.copy(
                selection = currentState.selection.copy(tariff = tariff)
            )
        }
        updateCartDebounced()
    }

    /**
     * Cancels any pending rebuild before scheduling a new one. A cancel during the wait makes
     * delay throw CancellationException, so the isActive check only covers the moment after delay
     * returns.
     */
    private fun updateCartDebounced() {
        cartUpdateJob?.cancel()
        cartUpdateJob = viewModelScope.launch {
            delay(CART_UPDATE_DEBOUNCE_DELAY_MS)
            if (isActive) {
                initCart()
            }
        }
    }

    /**
     * Only the SIM choice changes here; addItemsToCart decides whether a SIM line is added.
     */
    private fun setNeedToAddSimCard(needToAddSimCard: Boolean) {
        _viewState.update { currentState ->
            currentState.copy(
                selection = currentState.selection.copy(
                    needToAddSimCard = needToAddSimCard)
            )
        }
        updateCartDebounced()
    }

    /**
     * Requests the page after the current one, using the selection captured now rather than after
     * a wait. getPhoneNumbers clears the loading flag on both success and failure. Example: with
     * current page 3, page 4 is requested.
     */
    private fun loadMorePhoneNumbers() {
        val currentState = _viewState.value
        val phoneNumbersPage = currentState.catalogData.phoneNumbersPage
        // Stops at the last page, after a failed load-more, and while a load-more is in progress.
        if (!currentState.catalogData.hasMorePhoneNumbers ||
            currentState.isLoadingMorePhoneNumbers ||
            currentState.initStates == InitStates.NONE_CRITICAL_ERROR) {
            return
        }
        val nextPage = phoneNumbersPage.current + 1
        val selection = currentState.selection

        // Set before launching, so a second call made right after sees the flag and returns.
        _viewState.update { state ->
            state.copy(isLoadingMorePhoneNumbers = true)
        }

        viewModelScope.launch {
            getPhoneNumbers(
                countryCode = selection.country!!.countryCode,
                cityId = if (selection.ndcType == NdcTypes.NOMADIC) null else selection.city?.id,
                ndcType = selection.ndcType,
                beauty = selection.beauty,
                page = nextPage,
                isLoadMore = true
            )
        }
    }

    /**
     * Two codes get bundled drawables. Every other code is looked up with CommonUtils.getCountry
     * and then by the country's alfa2 value in FlagKit. The result is null if either lookup finds
     * nothing.
     */
    private fun getCountryFlag(countryCode: Int): FlagResource? {
        return when (countryCode) {
            10013 -> FlagResource.Drawable(Res.drawable.ic_flag_world)
            10014 -> FlagResource.Drawable(Res.drawable.ic_flag_eu)
            else -> {
                val country = CommonUtils.getCountry(countryCode)
                country?.let {
                    FlagKit.getFlag(country.alfa2)?.let { flag ->
                        FlagResource.Vector(flag)
                    }
                }
            }
        }
    }
}
