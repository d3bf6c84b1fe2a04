package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceRoom

/** The key a room is joined and listed by: its id, or its name when the id is blank. */
fun conferenceRoomKey(room: ConferenceRoom): String? =
    room.id.ifBlank { room.name }.takeIf { it.isNotBlank() }
