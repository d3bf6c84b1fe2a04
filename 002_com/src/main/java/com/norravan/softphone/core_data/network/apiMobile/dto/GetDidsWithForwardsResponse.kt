/*
 * Decoded reply: ok flag plus DID forwards, empty when result is missing.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetDidsWithForwardsResponse(
    val ok: Boolean,
    val result: List<DidWithForwardsDto> = emptyList()
)
