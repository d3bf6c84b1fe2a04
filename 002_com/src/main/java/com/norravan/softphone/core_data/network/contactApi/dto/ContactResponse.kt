/*
 * Serializable response holding ApiContactData items together with integer limit, offset and
 * totalCount fields.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContactResponse(
    val data: List<ApiContactData>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int,
)
