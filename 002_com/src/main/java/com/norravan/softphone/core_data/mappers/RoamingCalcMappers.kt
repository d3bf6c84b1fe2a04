/*
 * Converts roaming-calculator responses from the mobile API into domain countries and roaming
 * prices; prices are copied field for field, while countries need cleanup.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.Regions
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import com.norravan.softphone.core_data.network.apiMobile.dto.CountryDto
import com.norravan.softphone.core_data.network.apiMobile.dto.RoamingPriceDto

/**
 * MCC entries that do not parse as integers are dropped, so ["250", "x"] gives [250]; an
 * unrecognised region falls back to EUROPE.
 */
fun CountryDto.toCountry() =
    Country(
        id = id,
        countryCode = countryFilter,
        nameRu = nameRu,
        nameEn = nameEn,
        mccFilter = mccFilter.mapNotNull { it.toIntOrNull() },
        region = Regions.from(region) ?: Regions.EUROPE,
        alfa2 = alfa2
    )

fun RoamingPriceDto.toRoamingPrice() =
    RoamingPrice(
        network = network,
        subscriptionName = subscriptionName,
        incoming = incoming,
        outgoingMobile = outgoingMobile,
        outgoingGeographic = outgoingGeographic,
        outgoingPremium = outgoingPremium,
        sms = sms,
        data = data
    )
