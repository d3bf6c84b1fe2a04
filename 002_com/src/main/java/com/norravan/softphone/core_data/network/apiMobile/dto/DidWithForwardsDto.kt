/*
 * Serializable record pairing an id, a did and its formatted form with an enabled flag; redirect
 * details default to null when absent.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class DidWithForwardsDto(
    val id: String,
    val did: String,
    val didFormatted: String,
    val type: String,
    val enabled: Boolean,
    val redirectInformation: RedirectInformationDto? = null
)
