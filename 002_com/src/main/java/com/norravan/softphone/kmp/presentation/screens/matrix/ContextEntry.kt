package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * A thread or settings context belonging to the room [roomId].
 */
internal sealed interface ContextEntry {
    val roomId: String

    /**
     * Entries in the same room are told apart by rootMessageId.
     */
    data class Thread(
        override val roomId: String,
        val roomName: String,
        val rootMessageId: String,
    ) : ContextEntry
    data class Settings(override val roomId: String, val roomName: String) : ContextEntry
}
