/*
 * Closed set of composer actions: Reply and Edit name a target event id, Insert carries text, and
 * CancelEdit and Focus carry nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** An action to be performed against a composer. */
sealed interface AiccComposerRequest {
    data class Reply(val eventId: String) : AiccComposerRequest
    data class Edit(val eventId: String) : AiccComposerRequest
    data object CancelEdit : AiccComposerRequest
    data object Focus : AiccComposerRequest
    data class Insert(val text: String) : AiccComposerRequest
}
