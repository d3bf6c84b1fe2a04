/*
 * Serializable route holding an optional top-up amount as text, which defaults to null when none
 * is given.
 */
package com.norravan.softphone.kmp.navigation.mainGraph

import kotlinx.serialization.Serializable

@Serializable
data class PaymentRoute(
    val amountToTopUp: String? = null
)
