package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Row content of the country sheet: the country label, whether it is the selected one,
 * and a callback that picks it.
 */
internal class CountrySheetItem(
    private val items: List<com.norravan.softphone.core.model.roamingCalc.Country>,
    private val language: com.norravan.softphone.core.model.app.Languages,
    private val selected: com.norravan.softphone.core.model.roamingCalc.Country?,
    private val onPick: (com.norravan.softphone.core.model.roamingCalc.Country) -> Unit,
) {
    @Composable
    fun invoke(item: LazyItemScope, index: Int) {
        val country = items[index]
        val label = country.label(language)
        // Matches by countryCode rather than by instance, so an equal code from another object
        // still counts as selected; a null selection marks no row.
        val isSelected = selected?.countryCode == country.countryCode
        SheetRow(
            text = label,
            selected = isSelected,
            onClick = { onPick(country) },
        )
    }
}
