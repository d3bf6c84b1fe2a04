/*
 * One forwarding rule: whether it is enabled and its targets.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class DidForwardItem(
    val enabled: Boolean,
    val targets: List<ForwardTargetItem>,
)
