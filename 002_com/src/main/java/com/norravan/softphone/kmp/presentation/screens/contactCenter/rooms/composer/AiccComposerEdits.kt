/*
 * Process-wide holder of one shared edit registry. It exposes the editing map and a lookup of the
 * edited event by room and session root.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.StateFlow

internal object AiccComposerEdits {
    internal val registry = AiccComposerEditRegistry()
    val editing: StateFlow<Map<String, String>> get() = registry.editing

    /**
     * The lookup key comes from AiccComposerRules.draftKey, so an entry is only found here if set
     * was called with that same key.
     */
    fun editingId(roomId: String, sessionRootId: String?): String? =
        registry.editing.value[AiccComposerRules.draftKey(roomId, sessionRootId)]
}
