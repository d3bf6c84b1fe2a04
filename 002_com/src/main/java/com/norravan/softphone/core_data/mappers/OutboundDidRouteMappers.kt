/*
 * Maps a virtual PBX number response to route info, keeping only its outbound DID policy.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.telephony.OutboundDidRouteInfo
import com.norravan.softphone.core_data.network.vpbxApi.dto.VpbxNumberDto

fun VpbxNumberDto.toOutboundDidRouteInfo(): OutboundDidRouteInfo {
    return OutboundDidRouteInfo(
        outboundDidPolicy = OutboundDidPolicy.from(outboundRouteMode)
    )
}
