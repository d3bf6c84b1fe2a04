/*
 * Holds one forwarding rule's settings, read and written through kotlinx.serialization, with its
 * targets as nested SmartTarget values.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SmartForward(
    val enabled: Boolean,
    val targets: List<SmartTarget>,
    val timeout: Int,
    val calleridDiversion: Boolean
)
