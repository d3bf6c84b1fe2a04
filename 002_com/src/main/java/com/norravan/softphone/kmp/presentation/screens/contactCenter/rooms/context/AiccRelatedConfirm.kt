package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/**
 * A pending make-main / move action awaiting confirmation, shown as [label].
 */
@Immutable
data class AiccRelatedConfirm(
    val kind: AiccRelatedActionKind,
    val partyId: String,
    val label: String,
    val roomId: String,
    val sessionId: String,
)
