/*
 * Holds nullable country, number and city filters, plus a product kind that defaults to
 * PHONE_NUMBER.
 */
package com.norravan.softphone.core.model.showcase

import com.norravan.softphone.core.model.services.StatProducts

data class GetTariffsParam(
    val countryCode: Int? = null,
    val voipNumber: Long? = null,
    val cityId: Int? = null,
    val statProduct: StatProducts = StatProducts.PHONE_NUMBER,
)
