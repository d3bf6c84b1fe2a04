/*
 * Maps the shop API countries response into the showcase model. A missing default currency becomes
 * an empty string, and each country's NDC ids become NdcTypes. The default NDC type is not
 * filtered, unlike the per-country lists.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.showcase.ShowcaseCountries
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core_data.network.shopApi.dto.CountryDto
import com.norravan.softphone.core_data.network.shopApi.dto.GetCountriesResponse

internal fun GetCountriesResponse.toCountriesDomain() = ShowcaseCountries(
    defaultCountryCode = this.defaultCountryCode,
    defaultCurrency = this.defaultCurrency ?: "",
    defaultNdcType = NdcTypes.from(ndcId = this.defaultNdcType),
    countries = this.countries.map { it.toCountryDomain() }
)

internal fun CountryDto.toCountryDomain() = ShowcaseCountry(
    countryCode = this.countryCode,
    // Freephone numbers are not offered in the showcase
    ndcTypes = this.ndcTypeIds
        .map { NdcTypes.from(ndcId = it) }
        .filter { it != NdcTypes.FREEPHONE },
    countryTitle = this.countryTitle,
)
