/*
 * Turns room-level calls into composer requests: each function derives a draft key from the room
 * id and optional session root id through AiccComposerRules.draftKey, then posts the matching
 * request to one shared bus. A later post for the same key replaces any unconsumed earlier one,
 * and take discards requests older than 10 seconds.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** The app-wide bus instance. */
object AiccComposerRequests {
    internal val bus = AiccComposerRequestBus()

    fun reply(roomId: String, sessionRootId: String?, eventId: String) {
        bus.post(AiccComposerRules.draftKey(roomId, sessionRootId), AiccComposerRequest.Reply(eventId))
    }

    fun edit(roomId: String, sessionRootId: String?, eventId: String) {
        bus.post(AiccComposerRules.draftKey(roomId, sessionRootId), AiccComposerRequest.Edit(eventId))
    }

    fun cancelEdit(roomId: String, sessionRootId: String?) {
        bus.post(AiccComposerRules.draftKey(roomId, sessionRootId), AiccComposerRequest.CancelEdit)
    }

    fun focus(roomId: String, sessionRootId: String?) {
        bus.post(AiccComposerRules.draftKey(roomId, sessionRootId), AiccComposerRequest.Focus)
    }

    /** Posts an insert for the composer bound to the given draft key. */
    fun insert(roomId: String, sessionRootId: String?, text: String) {
        bus.post(
            AiccComposerRules.draftKey(roomId, sessionRootId),
            AiccComposerRequest.Insert(text),
        )
    }
}
