package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Outcome of an archive request; [label] names what was (or was not) archived. */
internal sealed interface KnowledgeEvent {
    /**
     * Both outcomes carry a label, so success and failure messages can name it.
     */
    data class Archived(val label: String) : KnowledgeEvent
    data class ArchiveFailed(val label: String) : KnowledgeEvent
}
