/*
 * Bundles the entity form's save inputs into a no-argument callback for entitySave. The busy flag
 * is fixed at construction, whereas the submitted, title and body states are shared mutable
 * holders passed through by reference.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState

internal class AiccKnowledgeEntityFormSaveAction(
    private val busy: Boolean,
    private val actions: AiccKnowledgeActions,
    private val submittedState: MutableState<Boolean>,
    private val titleState: MutableState<String>,
    private val bodyState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        entitySave(
            busy = busy,
            actions = actions,
            submittedState = submittedState,
            titleState = titleState,
            bodyState = bodyState,
        )
    }
}
