package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * Body that turns on caller-id diversion for the unconditional forward. The client needs
 * encodeDefaults for the field to be sent.
 */
@Serializable
data class CallerIdDiversionUncondForwardDto(
    val callerIdDiversion: Boolean = true
)
