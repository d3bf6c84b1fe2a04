package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.runtime.Stable

/**
 * Scope passed to `LocalAiccComposerAssistant` so an add-on knows which
 * room it's wired against. The single [insert] callback is its way to put
 * text into the composer.
 */
@Stable
class AiccComposerAssistantScope internal constructor(
    val roomId: String,
    val sessionRootId: String?,
    /** True when the composer is in edit-message mode. */
    val editing: Boolean,
    private val insertText: (String) -> Boolean,
) {
    /**
     * Passes text straight to the callback given at construction and returns its Boolean
     * unchanged; this scope adds no checks of its own.
     */
    fun insert(text: String): Boolean = insertText(text)
}
