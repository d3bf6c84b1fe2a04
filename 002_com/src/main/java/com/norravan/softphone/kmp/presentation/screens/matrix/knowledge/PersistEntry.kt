package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.utils.ParcelUuid
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Saves [draft] for the editor [target] in [room], then updates the state and
 * reloads the affected view. A failure marks the save as failed while [room]
 * is still the selected room.
 */
internal suspend fun RoomKnowledgeVM.persistEntry(
    target: KnowledgeEditorTarget,
    room: String,
    type: RoomKnowledgeType,
    draft: RoomKnowledgeDraft,
) {
    // Any exception other than cancellation lands in the catch below. Nothing is rolled back.
    try {
        when (target) {
            is KnowledgeEditorTarget.Create -> {
                val next = nextKnowledgeAttempt(
                    attempt,
                    knowledgeFingerprint(type, draft),
                ) { ParcelUuid.randomUUID().toString() }
                // The attempt is stored before the request. A failed create therefore leaves it
                // set for the next try, and it is cleared only after success.
                attempt = next
                repository.create(room, type, draft, next.key)
                attempt = null
                clearDraft(knowledgeDraftKey(room, target))
                _state.update {
                    it.copy(
                        view = KnowledgeView.Browse,
                        saveStatus = KnowledgeSaveStatus.IDLE,
                    )
                }
                loadFirstPage()
            }

            is KnowledgeEditorTarget.Edit -> {
                repository.update(room, target.entryId, draft)
                clearDraft(knowledgeDraftKey(room, target))
                _state.update {
                    it.copy(
                        view = if (target.returnToEntry) KnowledgeView.Entry(target.entryId)
                        else KnowledgeView.Browse,
                        entryLoad = KnowledgeEntryLoad.Loading,
                        saveStatus = KnowledgeSaveStatus.IDLE,
                        contents = it.contents + (target.entryId to draft.content),
                        // Only the edited entry gets the new label.
                        items = it.items.map { e ->
                            if (e.id == target.entryId) e.copy(label = draft.label) else e
                        },
                    )
                }
                // The entry is reloaded from the server after the local content was already
                // replaced.
                if (target.returnToEntry) loadEntry(room, target.entryId)
                else rememberOpened(room, null)
            }
        }
    } catch (t: CancellationException) {
        // Rethrown so that coroutine cancellation ends the call instead of being shown as a failed
        // save.
        throw t
    } catch (t: Exception) {
        // If the user switched rooms while saving, the failure is not reported on the other room.
        if (_state.value.roomId == room) {
            _state.update { it.copy(saveStatus = KnowledgeSaveStatus.FAILED) }
        }
    }
}
