package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * A VPBX phone number; only its outbound route mode is read.
 */
@Serializable
data class VpbxNumberDto(
    val outboundRouteMode: String? = null
)
