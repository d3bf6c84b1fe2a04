/*
 * Serializable holder for a single phone string, read and written by kotlinx.serialization under
 * the property name phone.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePhoneBody(
    val phone: String
)
