package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixMessageAction

/**
 * Il menu mostrato per un bubble: gruppi di voci più una nota informativa opzionale.
 */
data class BackofficeMessageMenu(
    /** Se mostrare le reazioni. */
    val showReactions: Boolean,
    /** Le voci del menu, divise in gruppi. */
    val groups: List<List<BackofficeMenuEntry>>,
    /** Voce informativa, assente se non serve. */
    val note: BackofficeMenuNote? = null,
) {
    /** Tutte le voci dei gruppi, nell'ordine dei gruppi. */
    val entries: List<BackofficeMenuEntry> get() = groups.flatten()

    /** Le azioni delle voci abilitate che rientrano in TOOLBAR_ACTIONS. */
    val toolbar: List<MatrixMessageAction>
        get() = entries.filter { it.enabled && it.action in TOOLBAR_ACTIONS }.map { it.action }
}
