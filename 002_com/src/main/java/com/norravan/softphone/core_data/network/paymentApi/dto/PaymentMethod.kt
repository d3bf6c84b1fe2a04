/*
 * Serializable payment method record with id, name, nullable icon string and a list of
 * Organizations entries.
 */
package com.norravan.softphone.core_data.network.paymentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethod(
    val id: Int,
    val name: String,
    val iconBase64: String?,
    val organizations: List<Organizations>
)
