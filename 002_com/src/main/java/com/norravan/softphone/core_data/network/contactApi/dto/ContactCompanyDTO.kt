/*
 * Serializable company details for a contact; any field missing from the input decodes as an empty
 * string.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContactCompanyDTO(
    val name: String = "",
    val position: String = "",
    val department: String = ""
)
