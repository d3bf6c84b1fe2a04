/*
 * Filters the country list first by region and then by name, and returns the result. Regions.ALL
 * skips the region step, and a blank query skips the name step.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.Regions

internal suspend fun filterCountries(
    query: String,
    countriesWithBestSubscription: List<CountryWithBestSubscription>,
    selectedRegion: Regions,
    currentLanguage: Languages
): List<CountryWithBestSubscription> {
    var filtered = countriesWithBestSubscription
    if (selectedRegion != Regions.ALL) {
        filtered = filtered.filter { it.country.region == selectedRegion }
    }
    if (query.isNotBlank()) {
        filtered = filtered.filter { countryWithSub ->
            val name = if (currentLanguage == Languages.RUSSIAN) countryWithSub.country.nameRu
            else countryWithSub.country.nameEn
            // The name is nameRu when the language is Russian and nameEn for any other language.
            // The query is trimmed and matched case-insensitively anywhere in the name, so " fra "
            // matches "France".
            name.contains(query.trim(), ignoreCase = true)
        }
    }
    return filtered
}
