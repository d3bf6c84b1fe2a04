package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** A composer request together with the time it was made and its [serial]. */
data class AiccPendingRequest(
    val request: AiccComposerRequest,
    val atMs: Long,
    val serial: Long,
)
