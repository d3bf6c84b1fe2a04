package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

/**
 * UI state for the related-session block.
 *
 * @property session The chain's main thread, or null until it is loaded.
 * @property lookup The expanded party's related-call lookup, null until first loaded.
 * @property busy True while a make-main / move request is in flight.
 * @property confirm An action awaiting confirm, or null.
 */
@Immutable
data class AiccRelatedState(
    val session: AiccRoomThread? = null,
    val lookup: AiccRelatedLookup? = null,
    val busy: Boolean = false,
    val confirm: AiccRelatedConfirm? = null,
)
