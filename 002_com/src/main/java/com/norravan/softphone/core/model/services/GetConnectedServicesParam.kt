/*
 * Pairs a required service type with a phone number that defaults to null when omitted.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class GetConnectedServicesParam(
    val serviceType: StatProducts,
    val phoneNumber: String? = null
)
