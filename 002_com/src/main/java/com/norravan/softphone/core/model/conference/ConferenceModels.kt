/*
 * Shared conference constants and helpers: a room name that falls back through several fields, and
 * a filter that drops the participant using the hold identity.
 */
package com.norravan.softphone.core.model.conference

const val PORTAL_SCREEN_SOURCE_ID: String = "portal"

const val CONFERENCE_HOLD_IDENTITY: String = "lobby-hold"

val ConferenceRoom.effectiveDisplayName: String
    get() = displayName.ifBlank { title.ifBlank { name.ifBlank { id } } }

fun List<ConferenceParticipant>.inConversation(): List<ConferenceParticipant> {
    // The identity must match exactly, case included; a new list is returned and the original is
    // left unchanged.
    return filterNot { it.identity == CONFERENCE_HOLD_IDENTITY }
}
