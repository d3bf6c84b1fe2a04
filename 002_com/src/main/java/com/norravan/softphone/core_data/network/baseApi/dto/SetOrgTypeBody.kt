/*
 * Serializes to an object with a single required orgType string field.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetOrgTypeBody(
    val orgType: String
)
