/*
 * Holds a payment method's numeric id, its name and its icon as a Base64 string.
 */
package com.norravan.softphone.core.model.lk

data class PaymentMethod(
    val id: Int,
    val name: String,
    val iconBase64: String
)
