/*
 * Holds what the template list shows: a loading marker, a failure with its AiccComposerProblem, or
 * the loaded template choices.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Template list content: loading, failure or [AiccTemplateList.Items]. */
sealed interface AiccTemplateList {
    data object Loading : AiccTemplateList

    data class Failed(val problem: AiccComposerProblem) : AiccTemplateList

    data class Items(val items: List<AiccTemplateChoice>) : AiccTemplateList
}
