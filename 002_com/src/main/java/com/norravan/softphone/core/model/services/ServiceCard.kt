/*
 * Immutable card record holding an optional ICCID, a SIM type and Imsi entries keyed by string.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.simCard.SimTypes

@Immutable
data class ServiceCard(
    val iccid: String?,
    val type: SimTypes,
    val imsies: Map<String, Imsi>
)
