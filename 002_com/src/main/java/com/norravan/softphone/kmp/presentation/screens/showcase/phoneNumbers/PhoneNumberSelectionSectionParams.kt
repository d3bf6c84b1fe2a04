/*
 * Carries everything a phone number selection section shows and reports: the current country,
 * number type, city, number and beauty choices, the lists to choose from, one page of numbers with
 * paging flags, theme and init state. Values flow in through the fields, and user choices flow
 * back out through one callback per selection, plus one asking for more numbers.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.telephony.NdcTypes
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Marked immutable for Compose, so a change means building a new instance, for example with copy.
 * Data class equality compares the callback fields by reference, so passing new lambdas makes
 * otherwise equal params unequal.
 */
@Immutable
data class PhoneNumberSelectionSectionParams(
    val selectedCountry: ShowcaseCountry?,
    val selectedNdcType: NdcTypes?,
    val selectedCity: ShowcaseCity?,
    val selectedPhoneNumber: ShowcasePhoneNumber?,
    val selectedBeauty: ShowcaseBeauties,
    val countries: ImmutableList<ShowcaseCountry> = persistentListOf(),
    val cities: ImmutableList<ShowcaseCity> = persistentListOf(),
    val ndcTypes: ImmutableList<NdcTypes> = persistentListOf(),
    val phoneNumbersPage: ShowcasePhoneNumbersPage = ShowcasePhoneNumbersPage(1, 1, persistentListOf()),
    val isDarkTheme: Boolean = false,
    val hasMorePhoneNumbers: Boolean = false,
    val isLoadingMore: Boolean = false,
    val initStates: InitStates = InitStates.DEFAULT,
    val hasMultipleCountries: Boolean = false,
    val hasMultipleCities: Boolean = false,
    val hasMultipleNdcTypes: Boolean = false,
    val hasMultiplePhoneNumbers: Boolean = false,
    val onCountryChange: (ShowcaseCountry) -> Unit,
    val onCityChange: (ShowcaseCity) -> Unit,
    val onNdcTypeChange: (NdcTypes) -> Unit,
    val onBeautyChange: (ShowcaseBeauties) -> Unit,
    val onPhoneNumberChange: (ShowcasePhoneNumber) -> Unit,
    val onLoadMorePhoneNumbers: () -> Unit,
)
