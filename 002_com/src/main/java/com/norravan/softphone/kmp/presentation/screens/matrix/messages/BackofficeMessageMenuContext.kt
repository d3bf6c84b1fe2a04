package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Lo stato del messaggio + della stanza che decide il menu.
 */
data class BackofficeMessageMenuContext(
    val isOwn: Boolean,
    val isPending: Boolean,
    val isEditable: Boolean,
    val isBackofficeRoom: Boolean,
    val isCatalogRoom: Boolean,
    val isArchived: Boolean,
    val isPinned: Boolean,
    /** `null` = non determinabile. */
    val canPin: Boolean?,
    val canSaveToKnowledge: Boolean,
)
