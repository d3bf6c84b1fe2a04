package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/**
 * Process-wide instance of the [AiccReplyModeRegistry].
 */
object AiccReplyModes {
    /**
     * One per process, so room modes persist until clear is called.
     */
    internal val registry = AiccReplyModeRegistry()

    /** Empty the registry. */
    fun clear() {
        registry.clear()
    }
}
