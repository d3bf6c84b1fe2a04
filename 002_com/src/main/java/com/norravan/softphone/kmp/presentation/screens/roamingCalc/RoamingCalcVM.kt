/*
 * Runs a roaming price calculator screen. It loads connected subscriptions and the country lists,
 * picks a default in-country and out-country, fetches prices for that pair, and splits them into
 * prices for connected subscriptions and all other prices, each sorted. UI events come in through
 * obtainEvent, which hands them to private methods that all write into one private
 * MutableStateFlow. The public state adds the current language from app settings on top of that
 * flow. setCountry only marks the state NEED_FETCH, and prices are fetched again only when a
 * GetRoamingPrices event arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import com.norravan.softphone.core.model.roamingCalc.RoamingPriceParams
import com.norravan.softphone.core.model.simCard.SimSubscriptions
import com.norravan.softphone.core.service.analytics.Event
import com.norravan.softphone.core.service.analytics.EventTypes
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetCountrieUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetRoamingPricesUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedSubscriptionsUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.extensions.getFlagResId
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

class RoamingCalcVM(
    private val getRoamingPricesUseCase: GetRoamingPricesUseCase,
    private val getCountriesUseCase: GetCountrieUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val getConnectedSubscriptionsUseCase: GetConnectedSubscriptionsUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val sendEventToAnalyticsUseCase: SendEventToAnalyticsUseCase,
) : ViewModel(), EventHandler<RoamingCalcVMEvent> {

    /**
     * Holds every field except the language, which comes from settings. Each write goes through
     * update, which changes the value atomically, so coroutines writing at the same time do not
     * overwrite each other's fields.
     */
    private val _state = MutableStateFlow(RoamingCalcVMState())
    /**
     * combine emits only after both sources have emitted, so collectors see the initial
     * RoamingCalcVMState() until settings arrive. The flow builder delays calling
     * getAppSettingsUseCase until collection starts. The upstream stays active for 5 seconds after
     * the last collector leaves.
     */
    val state: StateFlow<RoamingCalcVMState> = combine(
        _state,
        flow { emitAll(getAppSettingsUseCase()) }
    ) { internalState, appSettings ->
        internalState.copy(
            currentLanguage = appSettings.language,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        RoamingCalcVMState()
    )

    /**
     * Reads the remote config on every call. The value is not part of state, so collectors of
     * state are not told when it changes.
     */
    fun isChangeRoamingContentTypeEnabled(): Boolean {
        return getRemoteConfigUseCase().isChangeRoamingContentTypeEnabled
    }

    override fun obtainEvent(event: RoamingCalcVMEvent) {
        when (event) {
            is RoamingCalcVMEvent.Init -> {
                init(event.countryCode)
            }
            // Only resets initState to DEFAULT and starts no loading itself.
            RoamingCalcVMEvent.ReInit -> {
                _state.update { it.copy(initState = InitStates.DEFAULT) }
            }
            RoamingCalcVMEvent.GetRoamingPrices -> {
                getRoamingPrices()
            }
            is RoamingCalcVMEvent.SetCountry -> {
                setCountry(event.country, event.isInCountry)
            }
            // Setting the toast back to null lets the same notification type later show up as a
            // new state value. StateFlow skips a value equal to the current one, so without this
            // reset a repeated toast would not be emitted.
            RoamingCalcVMEvent.ResetNotification -> {
                _state.update { it.copy(toastNotificationType = null) }
            }
            is RoamingCalcVMEvent.ChangeSorting -> {
                changeSorting(event.sortType, event.sortDirection)
            }
            RoamingCalcVMEvent.TrackEventForAnalytics -> {
                // Sends the view event straight to analytics and leaves state unchanged.
                sendEventToAnalyticsUseCase(Event(EventTypes.ROAMING_CALC_VIEW_EVENT))
            }
        }
    }

    /**
     * Runs every step in order inside one coroutine. Subscriptions are stored first, so the later
     * processPrices call reads them from currentState. A subscription failure only raises a toast;
     * countries are still loaded. Only a failed countries or prices call sets ERROR.
     */
    private fun init(countryCode: Int? = null) {
        viewModelScope.launch {
            val profileResult = getConnectedSubscriptionsUseCase()
            if (profileResult.isSuccess) {
                val profiles = profileResult.getOrThrow()
                _state.update { it.copy(connectedSubscriptions = profiles) }
            }
            if (profileResult.isFailure) {
                _state.update { it.copy(toastNotificationType = ToastNotificationTypes.LOAD_PROFILES_ERROR) }
            }
            val countriesResult = getCountriesUseCase()
            if (countriesResult.isSuccess) {
                val countriesData = countriesResult.getOrThrow()
                // Without a matching country, fall back to the default country codes 348 / 643
                val inCountry =
                    countryCode?.let { countriesData.inCountryList.find { it.countryCode == countryCode } }
                        ?: countriesData.inCountryList.find { it.countryCode == 348 }
                        ?: countriesData.inCountryList.firstOrNull()
                // Unlike the in-country, which falls back to the first list entry, the out-country
                // falls back to the last entry. With an empty list it becomes null, and that later
                // leads to ERROR.
                val outCountry =
                    countriesData.outCountryList.find { it.countryCode == 643 }
                        ?: countriesData.outCountryList.lastOrNull()
                // Flag resource ids are attached to copies of the countries. inCountry and
                // outCountry were taken from the unmapped lists, so they are copied again below to
                // carry a resId as well.
                val inCountryListWithResId = countriesData.inCountryList.map {
                    it.copy(resId = it.getFlagResId())
                }
                val outCountryListWithResId = countriesData.outCountryList.map {
                    it.copy(resId = it.getFlagResId())
                }
                val inCountryWithResId = inCountry?.copy(resId = inCountry.getFlagResId())
                val outCountryWithResId = outCountry?.copy(resId = outCountry.getFlagResId())
                // initState becomes INIT here, before prices load, so the country pickers can fill
                // in early. A later price failure changes it to ERROR.
                _state.update { it.copy(
                    initState = if (inCountryWithResId != null && outCountryWithResId != null) {
                        InitStates.INIT
                    } else {
                        InitStates.ERROR
                    },
                    inCountryList = inCountryListWithResId,
                    outCountryList = outCountryListWithResId,
                    inCountry = inCountryWithResId,
                    outCountry = outCountryWithResId,
                ) }
                if (inCountryWithResId != null && outCountryWithResId != null) {
                    val pricesResult = getRoamingPricesUseCase(
                        RoamingPriceParams(
                            inCountryWithResId.countryCode,
                            outCountryWithResId.countryCode
                        )
                    )
                    if (pricesResult.isSuccess) {
                        val prices = pricesResult.getOrThrow()
                        // processPrices has no side effects, so if update retries the lambda, it
                        // only repeats the grouping and sorting. It uses the subscriptions and
                        // sorting held in the state at write time.
                        _state.update { currentState ->
                            val processedPrices = processPrices(
                                prices = prices,
                                connectedSubscriptions = currentState.connectedSubscriptions,
                                sortingState = currentState.sortingState
                            )
                            currentState.copy(
                                initState = InitStates.INIT,
                                connectedPrices = processedPrices.first,
                                otherPrices = processedPrices.second
                            )
                        }
                    }
                    if (pricesResult.isFailure) {
                        _state.update { it.copy(initState = InitStates.ERROR) }
                    }
                }

            } else {
                _state.update { it.copy(initState = InitStates.ERROR) }
            }
        }
    }

    /**
     * Marks the state LOADING and waits 400 ms before reading the selected countries. A SetCountry
     * that arrives during the wait is therefore used. If either country is null, the method only
     * returns to LOADED and skips the request.
     */
    private fun getRoamingPrices() {
        viewModelScope.launch {
            _state.update { it.copy(loadingState = LoadingStates.LOADING) }
            delay(400)
            // Read after the delay on purpose, so the countries in use are the latest ones.
            val currentState = _state.value
            val inCountryCode = currentState.inCountry?.countryCode
            val outCountryCode = currentState.outCountry?.countryCode
            if (inCountryCode == null || outCountryCode == null) {
                _state.update { it.copy(loadingState = LoadingStates.LOADED) }
                return@launch
            }
            val pricesResult = getRoamingPricesUseCase(
                RoamingPriceParams(
                    inCountryCode,
                    outCountryCode
                )
            )
            if (pricesResult.isSuccess) {
                val prices = pricesResult.getOrThrow()
                _state.update { currentState ->
                    val processedPrices = processPrices(
                        prices = prices,
                        connectedSubscriptions = currentState.connectedSubscriptions,
                        sortingState = currentState.sortingState
                    )
                    currentState.copy(
                        loadingState = LoadingStates.LOADED,
                        initState = InitStates.INIT,
                        connectedPrices = processedPrices.first,
                        otherPrices = processedPrices.second
                    )
                }
            }
            // Unlike init, a failure here keeps initState INIT and shows SERVER_ERROR. The price
            // lists from the last good load stay as they are.
            if (pricesResult.isFailure) {
                _state.update { it.copy(
                    loadingState = LoadingStates.LOADED,
                    initState = InitStates.INIT,
                    toastNotificationType = ToastNotificationTypes.SERVER_ERROR
                ) }
            }
        }
    }

    /**
     * Replaces only the chosen side and keeps the other side. The country is stored as passed,
     * with no new resId. NEED_FETCH marks that the current prices no longer match the selected
     * pair.
     */
    private fun setCountry(country: Country, isInCountry: Boolean) {
        val currentState = _state.value
        val newInCountry = if (isInCountry) country else currentState.inCountry
        val newOutCountry = if (!isInCountry) country else currentState.outCountry
        _state.update { it.copy(
            inCountry = newInCountry,
            outCountry = newOutCountry,
            initState = InitStates.NEED_FETCH
        ) }
    }

    /**
     * Sorts the lists already loaded again, without fetching. The choice is saved in sortingState,
     * so processPrices uses it for later fetches.
     */
    private fun changeSorting(sortType: SortType, sortDirection: SortDirection) {
        _state.update { currentState ->
            val sortedConnectedPrices = sortPrices(
                prices = currentState.connectedPrices,
                sortType = sortType,
                sortDirection = sortDirection
            )
            val sortedOtherPrices = sortPrices(
                prices = currentState.otherPrices,
                sortType = sortType,
                sortDirection = sortDirection
            )
            currentState.copy(
                connectedPrices = sortedConnectedPrices,
                otherPrices = sortedOtherPrices,
                sortingState = SortingState(sortType = sortType, sortDirection = sortDirection)
            )
        }
    }

    /**
     * With no connected subscriptions, every price goes to the second list. A null sortType falls
     * back to INTERNET, and the direction is used as stored.
     */
    private fun processPrices(
        prices: List<RoamingPrice>,
        connectedSubscriptions: List<SimSubscriptions>,
        sortingState: SortingState
    ): Pair<List<RoamingPrice>, List<RoamingPrice>> {
        val groupedPrices = if (connectedSubscriptions.isNotEmpty()) {
            groupPrices(prices, connectedSubscriptions)
        } else {
            Pair(emptyList(), prices)
        }
        val sortedConnectedPrices = sortPrices(
            prices = groupedPrices.first,
            sortType = sortingState.sortType ?: SortType.INTERNET,
            sortDirection = sortingState.sortDirection
        )
        val sortedOtherPrices = sortPrices(
            prices = groupedPrices.second,
            sortType = sortingState.sortType ?: SortType.INTERNET,
            sortDirection = sortingState.sortDirection
        )
        return Pair(sortedConnectedPrices, sortedOtherPrices)
    }

    /**
     * Splits prices by exact subscriptionName match. The first list holds the matches and keeps
     * the input order. For example, with subscriptions A and B, prices for A, C and B give ([A,
     * B], [C]).
     */
    private fun groupPrices(
        prices: List<RoamingPrice>,
        connectedSubscriptions: List<SimSubscriptions>
    ): Pair<List<RoamingPrice>, List<RoamingPrice>> {
        val subscriptionNames = connectedSubscriptions.map { it.subscriptionName }
        val grouped = prices.partition { price ->
            subscriptionNames.contains(price.subscriptionName)
        }
        return grouped
    }

    /**
     * A missing price counts as Double.MAX_VALUE, so in ascending order it goes last. Ties are
     * ordered by network. For example, data values 2.0, null and 1.0 sort to 1.0, 2.0, null.
     * sortedWith returns a new list and keeps equal items in their order.
     */
    private fun sortPrices(
        prices: List<RoamingPrice>,
        sortType: SortType,
        sortDirection: SortDirection
    ): List<RoamingPrice> {
        val comparator = when (sortType) {
            SortType.INTERNET -> compareBy<RoamingPrice> {
                it.data ?: Double.MAX_VALUE
            }.thenBy { it.network }
            SortType.INCOMING -> compareBy<RoamingPrice> {
                it.incoming ?: Double.MAX_VALUE
            }.thenBy { it.network }
            SortType.SMS -> compareBy<RoamingPrice> {
                it.sms ?: Double.MAX_VALUE
            }.thenBy { it.network }
            SortType.FIX -> compareBy<RoamingPrice> {
                it.outgoingGeographic ?: Double.MAX_VALUE
            }.thenBy { it.network }
            SortType.PREMIUM -> compareBy<RoamingPrice> {
                it.outgoingPremium ?: Double.MAX_VALUE
            }.thenBy { it.network }
            SortType.MOBILE -> compareBy<RoamingPrice> {
                it.outgoingMobile ?: Double.MAX_VALUE
            }.thenBy { it.network }
        }
        // reversed flips the whole comparator. In DESC order, missing prices therefore come first
        // and the network tie-break also runs backwards.
        val finalComparator = if (sortDirection == SortDirection.DESC) {
            comparator.reversed()
        } else {
            comparator
        }
        return prices.sortedWith(finalComparator)
    }
}
