/*
 * Wraps requestClose as a no-argument callback; AiccKnowledgeKeyHandler builds one of these on
 * every key event.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState

internal class AiccKnowledgeRequestCloseAction(
    private val busy: Boolean,
    private val dirty: Boolean,
    private val actions: AiccKnowledgeActions,
    private val confirmCloseDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = requestClose(
        busy,
        dirty,
        actions,
        confirmCloseDelegate
    )
}
