/*
 * Serializable holder for one integer user id, written under the serial name user_id instead of
 * the property name.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserRolesBody(
    @SerialName("user_id")
    val userId: Int,
)
