package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/**
 * Loading and failure state of an earlier-page fetch, kept apart from the live state.
 */
internal data class EarlierState(val loading: Boolean, val error: AiccChatFailure?)
