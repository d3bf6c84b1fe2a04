/*
 * Holds the user's current eSIM picks, a country and a tariff, each of which is null until chosen.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.showcase.TariffShowcase

data class EsimSelectionState(
    val countryWithBestSubscription: CountryWithBestSubscription? = null,
    val tariff: TariffShowcase? = null,
)
