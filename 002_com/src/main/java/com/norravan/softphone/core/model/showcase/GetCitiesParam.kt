/*
 * Carries the country code and ndcTypeId used together to request cities.
 */
package com.norravan.softphone.core.model.showcase

data class GetCitiesParam(
    val countryCode: Int,
    val ndcTypeId: Int
)
