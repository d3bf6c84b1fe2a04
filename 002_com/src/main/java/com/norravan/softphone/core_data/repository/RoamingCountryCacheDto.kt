/*
 * Serializable cache record pairing a country id with two label strings.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

@Serializable
internal data class RoamingCountryCacheDto(
    val id: Int,
    val labelRu: String,
    val labelEn: String,
)
