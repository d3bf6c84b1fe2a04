/*
 * Holds an observable map from composer key to the id of the event being edited. set adds or
 * replaces the entry for a key, and clear removes it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AiccComposerEditRegistry {
    private val _editing = MutableStateFlow<Map<String, String>>(emptyMap())
    val editing: StateFlow<Map<String, String>> = _editing.asStateFlow()

    fun set(key: String, eventId: String) = _editing.update { it + (key to eventId) }
    fun clear(key: String) {
        // The presence check skips copying the map when there is nothing to remove.
        if (key in _editing.value) _editing.update { it - key }
    }
}
