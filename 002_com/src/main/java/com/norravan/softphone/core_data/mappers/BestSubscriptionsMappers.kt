package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.Regions
import com.norravan.softphone.core_data.network.apiMobile.dto.BestSubscriptionCountryDto
import com.norravan.softphone.core_data.network.apiMobile.dto.BestSubscriptionItemDto

/**
 * Returns null when the item has no country. No subscription is built without one.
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
 * A missing or unrecognized region falls back to EUROPE. Subscribers always start empty, and the
 * last positional argument is null.
 */
fun BestSubscriptionCountryDto.toCountryDomain(): Country =
    Country(
        id = id,
        ncc = ncc,
        nameRu = nameRu,
        nameEng = nameEng,
        subscribers = emptyList(),
        region = Regions.from(region) ?: Regions.EUROPE,
        alfa2 = alfa2,
        null,
    )
