/*
 * Immutable state for the roaming calculator screen. Every field has a default, so a no-argument
 * instance is an empty starting state. Changes are made through copy.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import com.norravan.softphone.core.model.simCard.SimSubscriptions
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class RoamingCalcVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val inCountryList: List<Country> = emptyList(),
    val outCountryList: List<Country> = emptyList(),
    val inCountry: Country? = null,
    val outCountry: Country? = null,
    val connectedSubscriptions: List<SimSubscriptions> = emptyList(),
    val connectedPrices: List<RoamingPrice> = emptyList(),
    val otherPrices: List<RoamingPrice> = emptyList(),
    val toastNotificationType: ToastNotificationTypes? = null,
    val currentLanguage: Languages? = null,
    val sortingState: SortingState = SortingState()
)
