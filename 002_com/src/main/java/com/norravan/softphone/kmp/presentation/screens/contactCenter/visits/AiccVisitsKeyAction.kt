package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

/** Эффект нажатия: переместить фокус либо раскрыть/свернуть узел; None — ничего не делать. */
sealed interface AiccVisitsKeyAction {
    data class Focus(val visitId: String) : AiccVisitsKeyAction

    data class Toggle(val visitId: String) : AiccVisitsKeyAction

    /**
     * Returned when a move would leave the list, stay on the same node, or change nothing.
     */
    data object None : AiccVisitsKeyAction
}
