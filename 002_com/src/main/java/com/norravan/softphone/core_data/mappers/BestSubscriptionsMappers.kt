/*
 * Maps best-subscription API items into roaming-calculator domain models. Each country is built
 * from its DTO, with fixed defaults for the fields the DTO does not supply.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.Regions
import com.norravan.softphone.core_data.network.apiMobile.dto.BestSubscriptionCountryDto
import com.norravan.softphone.core_data.network.apiMobile.dto.BestSubscriptionItemDto

/**
 * Returns null when the item has no country, so such an item yields no domain value; price and
 * subscription name are copied unchanged.
 */
fun BestSubscriptionItemDto.toCountryWithBestSubscriptionDomain(): CountryWithBestSubscription? =
    country
        ?.let { countryDto ->
            CountryWithBestSubscription(
                price = price,
                subscriptionName = subscriptionName,
                country = countryDto.toCountryDomain(),
            )
        }

/**
 * A missing or unrecognized region falls back to EUROPE. The MCC filter always starts empty, and the
 * flag is null.
 */
fun BestSubscriptionCountryDto.toCountryDomain(): Country =
    Country(
        id = id,
        countryCode = ncc,
        nameRu = nameRu,
        nameEn = nameEng,
        mccFilter = emptyList(),
        region = Regions.from(region) ?: Regions.EUROPE,
        alfa2 = alfa2,
        resId = null,
    )
