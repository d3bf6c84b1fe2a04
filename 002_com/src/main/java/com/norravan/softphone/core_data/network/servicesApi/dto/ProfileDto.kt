/*
 * Holds an integer id and a name, read from JSON keys of the same names.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfileDto(
    val id: Int,
    val name: String
)
