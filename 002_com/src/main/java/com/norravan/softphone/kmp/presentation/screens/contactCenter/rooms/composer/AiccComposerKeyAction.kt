/*
 * Closed set of outcomes for a composer key press, so a when over it needs no else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

sealed interface AiccComposerKeyAction {
    data object Hold : AiccComposerKeyAction

    data object Close : AiccComposerKeyAction

    data class Move(val step: Int) : AiccComposerKeyAction

    data object Pick : AiccComposerKeyAction
}
