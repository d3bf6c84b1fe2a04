/*
 * Publishes a new country list by replacing the value held in the given Compose state.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription

internal suspend fun updateFilteredCountries(
    filteredCountries: MutableState<List<CountryWithBestSubscription>>,
    countries: List<CountryWithBestSubscription>,
) {
    filteredCountries.value = countries
}
