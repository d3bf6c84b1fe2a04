/*
 * Gathers the inputs for one cart item: period pricing, tariff and product ids, plus optional
 * ndcTypeId, cityId, voipNumber and SIM flag that default to null or false.
 */
package com.norravan.softphone.core.model.showcase

import com.norravan.softphone.core.model.services.Periods

data class CartItemParam(
    val chargePeriodPrice: String,
    val chargePeriodType: Periods,
    val connectionPrice: Double,
    val tariffPeriodId: Int,

    val statProductId: Int,
    val ndcTypeId: Int? = null,
    val cityId: Int? = null,
    val voipNumber: Long? = null,
    val needToAddSimCard: Boolean = false
)
