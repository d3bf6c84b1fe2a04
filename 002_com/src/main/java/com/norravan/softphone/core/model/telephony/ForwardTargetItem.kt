/*
 * Names a forward target by kind, with optional agent id and name.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class ForwardTargetItem(
    val type: ForwardTargetType,
    val agentId: String?,
    val name: String?,
)
