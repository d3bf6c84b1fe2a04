package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

// The second copies of PhoneNumberSelectionSectionParams and BottomSheetContentTypes, moved out of
// PhoneNumberSelectionSection.kt; the section and its callers use the copies in
// PhoneNumberSelectionSectionParams.kt and BottomSheetContentTypes.kt. This file stays out of the
// build (its WebRTC* picker types exist nowhere).

/**
 * Each hasMultiple flag controls whether its picker button is enabled. The beauty button ignores
 * its flag.
 */
data class PhoneNumberSelectionSectionParams(
    val onCountryClick: () -> Unit,
    val onCityClick: () -> Unit,
    val onNumberClick: () -> Unit,
    val onBeautyClick: () -> Unit,
    val onNumberTypeClick: () -> Unit,
    val selectedCountry: WebRTCCountry?,
    val selectedCity: WebRTCCity?,
    val selectedPhoneNumber: WebRTCPhoneNumber?,
    val selectedPhoneNumbers: List<WebRTCPhoneNumber?>,
    val selectedBeautyLevel: WebRTCBeautyLevel?,
    val selectedNdcType: WebRTCNdcType?,
    val countries: List<WebRTCCountry?>,
    val cities: List<WebRTCCity?>,
    val phoneNumbers: List<WebRTCPhoneNumber?>,
    val beautyLevels: List<WebRTCBeautyLevel?>,
    val ndcTypes: List<WebRTCNdcType?>,
    val onCountrySelected: (WebRTCCountry?) -> Unit,
    val onCitySelected: (WebRTCCity?) -> Unit,
    val onNumberSelected: (WebRTCPhoneNumber?) -> Unit,
    val onBeautyLevelSelected: (WebRTCBeautyLevel?) -> Unit,
    val onNdcTypeSelected: (WebRTCNdcType?) -> Unit,

    val hasMultipleCountries: Boolean,
    val hasMultipleCities: Boolean,
    val hasMultiplePhoneNumbers: Boolean,
    val hasMultipleBeautyLevels: Boolean,
    val hasMultipleNdcTypes: Boolean,

    val isCityLoading: Boolean = false,
    val isPhoneNumberLoading: Boolean = false,
)

/**
 * Identifies which picker the single shared bottom sheet shows. Only one can be open at a time.
 */
enum class BottomSheetContentTypes{
    COUNTRY, CITY, NUMBER, NUMBER_TYPE, BEAUTY
}
