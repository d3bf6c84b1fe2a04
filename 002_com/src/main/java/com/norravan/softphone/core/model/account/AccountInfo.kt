package com.norravan.softphone.core.model.account

import androidx.compose.runtime.Immutable

/**
 * Represents the account's info in the application
 *
 * @property countryId country id of the account
 * @property showcaseId showcase id of the account
 * @property priceLevel price level of the account
 */
@Immutable
data class AccountInfo(
    val countryId: Int,
    val priceLevel: Int,
    val showcaseId: Int,
    val shopCountry: ShopCountries = ShopCountries.from(showcaseId),
)
