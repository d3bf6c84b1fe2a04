/*
 * Pairs an optional card with an optional balance that is kept as text.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.Immutable

@Immutable
data class ServiceData(
    val card: ServiceCard?,
    val balance: String?
)
