/*
 * After a pause, picks the next load for a chosen country: numbers for the nomadic type, cities
 * otherwise.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.telephony.NdcTypes

import kotlinx.coroutines.delay

private suspend fun ShowcasePhoneNumbersVM.setCountry(
    newNdcType: NdcTypes,
    country: ShowcaseCountry
){
    // Cancelling the coroutine during this 300 ms wait skips both requests.
    delay(300)
    // Nomadic numbers have no cities, so the numbers are requested directly
    if (newNdcType == NdcTypes.NOMADIC)
        // City is null and beauty comes from the current selection.
        getPhoneNumbers(
            country.countryCode,
            null,
            newNdcType,
            _viewState.value.selection.beauty
        )
    else getCities(country.countryCode, newNdcType)
}
