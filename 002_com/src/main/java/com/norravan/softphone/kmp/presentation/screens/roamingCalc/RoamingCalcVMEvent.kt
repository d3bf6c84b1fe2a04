/*
 * Sealed set of seven events for the roaming calculator view model, so a when over it must handle
 * every case.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import com.norravan.softphone.core.model.roamingCalc.Country

sealed class RoamingCalcVMEvent {
    /**
     * countryCode defaults to null, so Init can be sent without a country.
     */
    data class Init(val countryCode: Int? = null) : RoamingCalcVMEvent()
    data object ReInit : RoamingCalcVMEvent()
    data class SetCountry(val country: Country, val isInCountry: Boolean) : RoamingCalcVMEvent()
    data object GetRoamingPrices : RoamingCalcVMEvent()
    data object ResetNotification : RoamingCalcVMEvent()
    data object TrackEventForAnalytics : RoamingCalcVMEvent()
    /**
     * Carries the sort key and its direction together.
     */
    data class ChangeSorting(val sortType: SortType, val sortDirection: SortDirection) : RoamingCalcVMEvent()
}
