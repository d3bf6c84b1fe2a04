/*
 * Holds a name paired with an integer count, in kotlinx-serializable form.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

@Serializable
data class ServiceNumberCityCountCacheDto(
    val name: String,
    val count: Int
)
