/*
 * Serializable payload pairing an integer amount with a payment method id; amountFormat defaults
 * to "base" when omitted.
 */
package com.norravan.softphone.core_data.network.paymentApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInitDto(
    val amount: Int,
    val paymentMethodId: Int,
    val amountFormat: String = "base",
)
