/*
 * Holds three optional ID references, and any or all of them may be null.
 */
package com.norravan.softphone.core.model.sipAccount

data class OutboundDidRouteRefs(
    val phoneId: String?,
    val fmcId: String?,
    val vpbxId: String?,
)
