/*
 * Groups the country list with a default country code, currency and NDC type, marked immutable for
 * Compose.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.telephony.NdcTypes

@Immutable
data class ShowcaseCountries(
    val defaultCountryCode: Int,
    val defaultCurrency: String,
    val defaultNdcType: NdcTypes,
    val countries: List<ShowcaseCountry>,
)
