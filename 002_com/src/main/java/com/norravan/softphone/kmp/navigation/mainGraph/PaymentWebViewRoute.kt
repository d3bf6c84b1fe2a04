/*
 * Serializable route holding a required payment URL and a dark-theme flag that defaults to false.
 */
package com.norravan.softphone.kmp.navigation.mainGraph

import kotlinx.serialization.Serializable

@Serializable
data class PaymentWebViewRoute(
    val paymentUrl: String,
    val isDarkTheme: Boolean = false
)
