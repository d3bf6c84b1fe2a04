/*
 * Serializable contact name: decoding fails without name, while surname may be missing or null.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContactInfoDTO(
    val name: String,
    val surname: String? = null
)
