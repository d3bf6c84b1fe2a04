package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * Pairs [eventId] with its [focused] state.
 */
private fun pairEventFocus(eventId: String, focused: Boolean): Pair<String, Boolean> =
    eventId to focused
