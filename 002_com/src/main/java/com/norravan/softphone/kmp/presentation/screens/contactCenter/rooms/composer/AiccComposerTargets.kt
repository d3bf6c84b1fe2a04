package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.StateFlow

/**
 * App-wide registry of mounted AICC composers.
 *
 * A composer registers itself and unregisters through the handle that
 * registration returns.
 */
object AiccComposerTargets {
    /**
     * Both insert paths go through this one registry, so they see the same set of composers.
     */
    internal val registry = AiccComposerTargetRegistry()

    val available: StateFlow<Boolean>
        get() = registry.available

    /** Inserts into the most recently focused composer; false if none mounted. */
    fun insert(text: String): Boolean = registry.insert(text)

    /** Inserts into the composer bound to one Rooms thread. */
    fun insert(roomId: String, sessionRootId: String?, text: String): Boolean =
        registry.insertInto(AiccComposerRules.draftKey(roomId, sessionRootId), text)
}
