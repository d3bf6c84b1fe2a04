/*
 * Pairs a did id with its Forwards value in one record.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class SmartFeaturesForCompositeDid(
    val didId: String,
    val forwards: Forwards,
)
