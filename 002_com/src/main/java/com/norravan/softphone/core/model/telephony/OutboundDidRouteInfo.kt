/*
 * Wraps a single outbound DID policy value in a route-info holder.
 */
package com.norravan.softphone.core.model.telephony

import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy

data class OutboundDidRouteInfo(
    val outboundDidPolicy: OutboundDidPolicy
)
