/*
 * Serializable payload carrying one nullable payment URL string.
 */
package com.norravan.softphone.core_data.network.paymentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInitResponse(
    val paymentUrl: String?
)
