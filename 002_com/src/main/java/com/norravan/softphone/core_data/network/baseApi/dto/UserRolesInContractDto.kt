/*
 * Serializable model with one nullable list of strings, stored under the serialized key "core".
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserRolesInContractDto(
    @SerialName("core") val core: List<String>?
)
