/*
 * Declares the suspend calls for roaming price lookups: a country list, the prices for a pair of
 * in-country and out-country ids, and the best subscriptions per country, each wrapped in kotlin
 * Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.PriceTypes
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import kotlin.Result

interface RoamingCalcRepository {
    suspend fun getCountries(): Result<List<Country>>

    suspend fun getPrices(
        inCountryId: Int,
        outCountryId: Int
    ): Result<List<RoamingPrice>>

    /**
     * priceType is nullable, so a caller may ask without choosing a price type.
     */
    suspend fun getBestSubscriptions(
        priceType: PriceTypes?
    ): Result<List<CountryWithBestSubscription>>
}
