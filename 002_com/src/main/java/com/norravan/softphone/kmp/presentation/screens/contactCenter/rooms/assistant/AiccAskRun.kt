/*
 * One ask launched by AiccAssistantController. It is created pending, with a fresh serial and its
 * input, then copied with an answer or a failure plus settledAt.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAnswer
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core.model.aicc.assistant.AiccAskInput
import com.norravan.softphone.core.model.aicc.assistant.AiccAskMode

@Immutable
data class AiccAskRun(
    val serial: Long,
    val input: AiccAskInput,
    val answer: AiccAskAnswer? = null,
    val failure: AiccFailure? = null,
    val settledAt: Long? = null,
) {
    /**
     * Pending depends on settledAt alone. prune keeps pending runs, and retry skips them.
     */
    val pending: Boolean get() = settledAt == null

    /**
     * Gates insert: only SUGGEST answers not meant for CLIENT qualify.
     */
    val insertable: Boolean
        get() = input.mode == AiccAskMode.SUGGEST &&
            answer != null &&
            answer.audience != AiccAskAudience.CLIENT
}
