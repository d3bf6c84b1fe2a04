/*
 * Each variant carries one changed value for a draft of AI settings; sec and bot may be null.
 */
package com.norravan.softphone.core.model.aicc.connectors

sealed interface AiccAiDraftChange {
    data class Toggle(val toggle: AiccAiToggle, val value: Boolean) : AiccAiDraftChange
    data class Choice(val choice: AiccAiBotChoice) : AiccAiDraftChange
    data class AnswerAfter(val sec: Int?) : AiccAiDraftChange
    data class Bot(val bot: String?) : AiccAiDraftChange
}
