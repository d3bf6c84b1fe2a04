package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice

/** A notice shown in the room context. */
@Immutable
data class AiccContextNotice(
    /** Ordinal of the notice. */
    val serial: Int,
    val kind: AiccContextNoticeKind,
    val chatFailure: AiccChatFailure? = null,
    val related: AiccRelatedNotice? = null,
    /** Display name of the notice's party, if any. */
    val party: String? = null,
    /** Id of the notice's party, if any. */
    val partyId: String? = null,
)
