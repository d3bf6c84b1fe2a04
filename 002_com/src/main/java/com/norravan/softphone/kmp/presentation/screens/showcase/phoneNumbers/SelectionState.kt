/*
 * Holds the current picks for a number: all start unset, with standard beauty, an unknown number
 * type and a SIM card to be added. The flags are worked out from these fields on every read, so a
 * copy with a changed field updates them.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.model.telephony.NdcTypes

data class SelectionState(
    val country: ShowcaseCountry? = null,
    val city: ShowcaseCity? = null,
    val phoneNumber: ShowcasePhoneNumber? = null,
    val tariff: TariffShowcase? = null,
    val simTariff: TariffShowcase? = null,
    val beauty: ShowcaseBeauties = ShowcaseBeauties.STANDARD,
    val ndcType: NdcTypes = NdcTypes.UNKNOWN,
    val needToAddSimCard: Boolean = true,
) {
    /**
     * With no country chosen the count falls back to 0, so this stays false until the chosen
     * country lists at least two ndc types.
     */
    val hasMultipleNdcTypes: Boolean get() = (country?.ndcTypes?.size ?: 0) > 1

    // A nomadic number needs no city; every other selection must be set.
    val hasCompleteSelection: Boolean
        get() = country != null &&
                (ndcType == NdcTypes.NOMADIC || city != null) &&
                phoneNumber != null &&
                tariff != null &&
                ndcType != NdcTypes.UNKNOWN
}
