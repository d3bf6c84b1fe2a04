/*
 * Serializable response holding a list of ContactResponse entries plus an overall totalCount.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContactListResponse(
    val data: List<ContactResponse>,
    val totalCount: Int,
)
