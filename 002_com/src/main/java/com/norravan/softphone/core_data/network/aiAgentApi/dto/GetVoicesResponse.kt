/*
 * Decodes one page of voices; absent serialized keys fall back to an empty list or zero.
 */
package com.norravan.softphone.core_data.network.aiAgentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetVoicesResponse(
    val data: List<VoiceDto> = emptyList(),
    val totalCount: Int = 0,
    val limit: Int = 0,
    val offset: Int = 0
)
