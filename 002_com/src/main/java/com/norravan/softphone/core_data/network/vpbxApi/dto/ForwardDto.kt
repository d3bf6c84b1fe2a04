/*
 * Serializable record of an enabled flag, a list of numbers, an integer timeout and a
 * calleridDiversion flag.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ForwardDto(
    val enabled: Boolean,
    val numbers: List<String>,
    val timeout: Int,
    val calleridDiversion: Boolean,
)
