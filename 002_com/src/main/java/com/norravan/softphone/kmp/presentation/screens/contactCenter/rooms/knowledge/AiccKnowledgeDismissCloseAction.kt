/*
 * Bundles the close request into a no-argument callback that forwards to requestClose, just as
 * AiccKnowledgeRequestCloseAction does.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState

internal class AiccKnowledgeDismissCloseAction(
    private val busy: Boolean,
    private val dirty: Boolean,
    private val actions: AiccKnowledgeActions,
    private val confirmCloseDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = requestClose(busy, dirty, actions, confirmCloseDelegate)
}
