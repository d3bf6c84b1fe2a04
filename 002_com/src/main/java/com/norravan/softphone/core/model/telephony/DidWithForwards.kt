/*
 * Holds one DID's id, raw and formatted number, type, enabled flag and redirect details.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class DidWithForwards(
    val id: String,
    val did: String,
    val didFormatted: String,
    val type: DidTypes,
    val enabled: Boolean,
    val redirectInformation: DidRedirectInformation
)
