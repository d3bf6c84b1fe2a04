/*
 * Draws one row of the country list for a lazy-list index. It looks up the entry at that index,
 * works out whether the entry is selected, and passes CountryItem the shared language, currency
 * symbol and MB unit. It also passes a click handler bound to that entry.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription

/**
 * Renders the country row at the given index of the country list.
 */
class ShowcaseEsimCountryItemContent(
    private val items: List<CountryWithBestSubscription>,
    private val selectedCountry: CountryWithBestSubscription?,
    private val currentLanguage: Languages,
    private val currencySymbol: String,
    private val mbUnit: String,
    private val onCountryClick: (CountryWithBestSubscription) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val countryWithSub = items[index]
        // Only the country is compared, so an entry with the same country but another subscription
        // still shows as selected. When selectedCountry is null, no row is selected.
        val areEqual = countryWithSub.country == selectedCountry?.country
        CountryItem(
            countryWithSub = countryWithSub,
            selectedCountryWithBestSubscription = areEqual,
            currentLanguage = currentLanguage,
            currencySymbol = currencySymbol,
            mbUnit = mbUnit,
            onClick = { onCountryClick(countryWithSub) },
        )
    }
}
