package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/**
 * Per-room send mode of the agent: a [CLIENT] message goes to the customer,
 * a [COMMENT] is an internal note.
 */
enum class AiccReplyMode { CLIENT, COMMENT }
