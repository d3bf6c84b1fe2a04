/*
 * Bundles the two catalog lists, the countries with their best subscription and the eSIM tariffs,
 * which are both empty by default.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.showcase.TariffShowcase

data class EsimCatalogData(
    val countriesWithBestSubscriptions: List<CountryWithBestSubscription> = emptyList(),
    val esimTariffs: List<TariffShowcase> = emptyList(),
)
