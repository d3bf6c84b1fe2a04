/*
 * Adapts ApiMobile roaming calls into Result values for RoamingCalcRepository. Each method calls
 * one endpoint and accepts the response only when its ok flag is true and its result is a list. It
 * then maps the list items to domain models. Any other response, or a network IOException, becomes
 * a failure with the same generic exception.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.PriceTypes
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice
import com.norravan.softphone.core.repository.RoamingCalcRepository
import com.norravan.softphone.core_data.mappers.toCountryWithBestSubscriptionDomain
import com.norravan.softphone.core_data.mappers.toCountry
import com.norravan.softphone.core_data.mappers.toRoamingPrice
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile

import java.io.IOException

internal class RoamingCalcRepositoryImpl(
    private val apiMobile: ApiMobile,
) : RoamingCalcRepository {

    override suspend fun getCountries(): Result<List<Country>> = try {
        val response = apiMobile.getCountries()
        // The is-check smart-casts result so map can run on it; a response with ok set but a
        // non-list result still fails.
        if (response.ok && response.result is List<*>) {
            Result.success(response.result.map { it.toCountry() })
        } else {
            Result.failure(Exception("failed"))
        }
    } catch (t: IOException) {
        // Only IOException is caught, so other exceptions from the call or from mapping items
        // reach the caller.
        Result.failure(Exception("failed"))
    }

    override suspend fun getPrices(
        inCountryId: Int,
        outCountryId: Int,
    ): Result<List<RoamingPrice>> = try {
        val response = apiMobile.getPrices(inCountryId, outCountryId)
        if (response.ok && response.result is List<*>) {
            Result.success(response.result.map { it.toRoamingPrice() })
        } else {
            Result.failure(Exception("failed"))
        }
    } catch (t: IOException) {
        Result.failure(Exception("failed"))
    }

    override suspend fun getBestSubscriptions(
        priceType: PriceTypes?,
    ): Result<List<CountryWithBestSubscription>> = try {
        // A null priceType is forwarded as a null key rather than rejected.
        val response = apiMobile.getBestSubscriptions(priceType?.key)
        if (response.ok && response.result is List<*>) {
            // Items that cannot be mapped to a domain model are skipped
            Result.success(
                response.result.mapNotNull { it.toCountryWithBestSubscriptionDomain() }
            )
        } else {
            Result.failure(Exception("failed"))
        }
    } catch (t: IOException) {
        Result.failure(Exception("failed"))
    }
}
