/*
 * Decodes a response envelope: an ok flag plus a list of best-subscription items, and both keys
 * must be present.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetBestSubscriptionsResponse(
    val ok: Boolean,
    val result: List<BestSubscriptionItemDto>
)
