/*
 * Decodes a JSON object with up to six ForwardItemDto entries; each defaults to null, so missing
 * keys are allowed, and key mob_app fills mobApp.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RedirectInformationDto(
    val busy: ForwardItemDto? = null,
    val cond: ForwardItemDto? = null,
    val uncond: ForwardItemDto? = null,
    val unavail: ForwardItemDto? = null,
    val noanswer: ForwardItemDto? = null,
    @SerialName("mob_app") val mobApp: ForwardItemDto? = null,
)
