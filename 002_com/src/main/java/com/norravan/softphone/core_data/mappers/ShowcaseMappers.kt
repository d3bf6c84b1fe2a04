/*
 * Copies a showcase response from the shop API into the domain Showcase field for field.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.showcase.Showcase
import com.norravan.softphone.core_data.network.shopApi.dto.GetShowcasesResponse

fun GetShowcasesResponse.toShowcaseDomain() =
    Showcase(
        countryId = countryId,
        name = name,
        currency = currency,
        link = link
    )
