/*
 * Pairs an optional alias with the full set of forwarding rules.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class RedirectionInfo(
    val alias: String?,
    val didForwards: Forwards,
)
