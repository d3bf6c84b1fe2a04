package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/**
 * Per-thread presentation state: [loaded] tells whether a load has completed, and [error] carries
 * the last load's failure.
 */
internal data class ThreadState(val loaded: Boolean = false, val error: AiccChatFailure? = null)
