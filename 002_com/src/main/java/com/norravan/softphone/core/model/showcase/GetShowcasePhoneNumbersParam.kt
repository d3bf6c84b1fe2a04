/*
 * Bundles the filters for one page of phone numbers; cityId may be null.
 */
package com.norravan.softphone.core.model.showcase

data class GetShowcasePhoneNumbersParam(
    val countryCode: Int,
    val cityId: Int?,
    val ndcTypeId: Int,
    val beauty: ShowcaseBeauties,
    val page: Int,
)
