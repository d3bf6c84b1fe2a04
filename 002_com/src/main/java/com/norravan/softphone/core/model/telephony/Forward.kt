/*
 * One forwarding rule; numbers and targets may both be null, so readers must handle absent lists.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class Forward(
    val enabled: Boolean,
    val numbers: List<String>?,
    val targets: List<Target>?,
    val timeout: Int,
    val calleridDiversion: Boolean
)
