/*
 * Serializable organization record holding two integer ids, a name, and timestamps kept as
 * unparsed strings.
 */
package com.norravan.softphone.core_data.network.paymentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class Organizations(
    val id: Int,
    val statId: Int,
    val name: String,
    val createdAt: String,
    val updatedAt: String
)
