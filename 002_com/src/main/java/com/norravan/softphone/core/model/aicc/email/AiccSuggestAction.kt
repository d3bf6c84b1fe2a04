/*
 * Models actions on the autocomplete dropdown, where only Move carries data, an integer step.
 */
package com.norravan.softphone.core.model.aicc.email

/**
 * 자동완성 드롭다운에 대한 동작.
 */
sealed interface AiccSuggestAction {
    data class Move(val step: Int) : AiccSuggestAction
    data object Pick : AiccSuggestAction
    data object Hold : AiccSuggestAction
    data object Close : AiccSuggestAction
}
