package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup

/** UI state of the contact list. */
@Immutable
data class AiccContactsState(
    /** Whether all contacts are shown. */
    val all: Boolean = false,
    /** Contacts lookup and its load state. */
    val load: AiccCtxLoad<AiccContactsLookup> = AiccCtxLoad.Idle,
    /** A (re-)search is in flight. */
    val fetching: Boolean = false,
    /** The applied search query. */
    val search: String = "",
    /** Whether emails can be written. */
    val emailWritable: Boolean = false,
    /** Whether outbound calls are allowed. */
    val canCall: Boolean = false,
    /** Currently dialing number, if any. */
    val dialing: String? = null,
    /** Numbers currently in resting mode. */
    val resting: Set<String> = emptySet(),
)
