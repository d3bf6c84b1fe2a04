/*
 * Serializable forward setting; absent fields decode as disabled with null targets.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class ForwardItemDto(
    val enabled: Boolean = false,
    val targets: List<TargetItemDto>? = null
)
