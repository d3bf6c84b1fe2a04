/*
 * Serializable wrapper holding a list of ServiceDto items and a count, which is read separately
 * from the list's size.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetConnectedServicesResponse(
    val result: List<ServiceDto>,
    val count: Int
)
