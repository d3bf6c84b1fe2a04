/*
 * Declares the suspend contract behind the shop. Lookups of showcases, info, countries, cities,
 * number pages, tariffs and the cart return kotlin Result, while cart changes, checkout and SIM
 * delivery return their own outcome types.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.Showcase
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCartUpdate
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcaseCountries
import com.norravan.softphone.core.model.showcase.ShowcaseInfo
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.showcase.ShowcaseSimDeliveryOutcome
import com.norravan.softphone.core.model.showcase.SimCardDeliveryParam
import com.norravan.softphone.core.model.showcase.TariffShowcase
import kotlin.Result

/**
 * Shopping-cart flow: showcases, countries, cities, phone numbers, tariffs, cart, purchase,
 * SIM delivery.
 */
interface ShowcaseRepository {

    suspend fun getShowcases(): Result<List<Showcase>>
    /**
     * link is nullable, so info can be requested without one.
     */
    suspend fun getShowcaseInfo(link: String?): Result<ShowcaseInfo>
    suspend fun getCountries(): Result<ShowcaseCountries>
    /**
     * Cities are selected by both a country code and an NDC type id.
     */
    suspend fun getCities(countryCode: Int, ndcTypeId: Int): Result<List<ShowcaseCity>>

    /**
     * Has the same parameters and result type as getShowcasePhoneNumbers. cityId may be null, and
     * page is a plain Int.
     */
    suspend fun getPurchasedPhoneNumbersData(
        countryCode: Int,
        cityId: Int?,
        ndcTypeId: Int,
        beauty: ShowcaseBeauties,
        page: Int
    ): Result<ShowcasePhoneNumbersPage>

    /**
     * Only statProductId is required. countryCode, voipNumber (a Long) and cityId default to null,
     * so callers can pass any subset of them by name.
     */
    suspend fun getTariffs(
        countryCode: Int? = null,
        statProductId: Int,
        voipNumber: Long? = null,
        cityId: Int? = null
    ): Result<List<TariffShowcase>>

    /**
     * Adding one item, adding a list of items and resetting the cart all return ShowcaseCartUpdate
     * rather than Result.
     */
    suspend fun addItemToCart(cartItem: CartItemParam): ShowcaseCartUpdate
    suspend fun resetCart(): ShowcaseCartUpdate
    suspend fun getCart(): Result<Cart>
    /**
     * Takes no arguments, so what it buys comes from state the implementation keeps, not from the
     * call.
     */
    suspend fun buy(): ShowcaseCheckoutOutcome
    suspend fun createSimCardDelivery(param: SimCardDeliveryParam): ShowcaseSimDeliveryOutcome

    /**
     * Has the same parameters and result type as getPurchasedPhoneNumbersData, so callers choose
     * between the two by name alone.
     */
    suspend fun getShowcasePhoneNumbers(
        countryCode: Int,
        cityId: Int?,
        ndcTypeId: Int,
        beauty: ShowcaseBeauties,
        page: Int
    ): Result<ShowcasePhoneNumbersPage>

    suspend fun addItemsToCart(cartItems: List<CartItemParam>): ShowcaseCartUpdate
}
