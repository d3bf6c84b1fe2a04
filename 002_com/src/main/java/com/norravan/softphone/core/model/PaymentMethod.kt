/*
 * Payment method entry with a numeric id, a name and an icon as a Base64 string.
 */
package com.norravan.softphone.core.model

import androidx.compose.runtime.Immutable

@Immutable
data class PaymentMethod(
    val id: Int,
    val name: String,
    val iconBase64: String,
)
