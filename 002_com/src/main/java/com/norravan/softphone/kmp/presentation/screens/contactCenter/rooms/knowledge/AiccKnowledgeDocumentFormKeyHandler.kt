/*
 * Turns key presses in the document body editor into formatting and image-paste actions. A
 * key-down with Ctrl or Meta held is checked in order against B, I, K and V. The three formatting
 * keys call documentFormat on the shared content state and focus requester. A file paste is read
 * and added asynchronously in the given scope. The Boolean result tells Compose whether the event
 * was consumed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeClipboardHasFiles
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeFormat
import com.norravan.softphone.kmp.presentation.screens.matrix.readBackofficeClipboardFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles Ctrl/Cmd keyboard shortcuts for KB document body editing.
 */
internal class AiccKnowledgeDocumentFormKeyHandler(
    private val scope: CoroutineScope,
    private val contentState: MutableState<TextFieldValue>,
    private val focus: FocusRequester,
    private val actions: AiccKnowledgeActions,
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val imageWord: String,
    private val rejectedState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events are ignored, so a press fires its action only once. Returning false leaves
        // them for other handlers.
        if (event.type != KeyEventType.KeyDown) return false

        // Either modifier counts, so the same shortcuts work with Ctrl and with Cmd on macOS.
        // Shift and other modifiers are not checked, so Ctrl+Shift+B also bolds.
        val ctrlOrMeta = event.isCtrlPressed || event.isMetaPressed

        return when {
            ctrlOrMeta && event.key == Key.B -> {
                documentFormat(contentState, focus, KnowledgeFormat.BOLD)
                true
            }
            ctrlOrMeta && event.key == Key.I -> {
                documentFormat(contentState, focus, KnowledgeFormat.ITALIC)
                true
            }
            ctrlOrMeta && event.key == Key.K -> {
                documentFormat(contentState, focus, KnowledgeFormat.LINK)
                true
            }
            // Ctrl+V is intercepted only when the clipboard holds files. A plain text paste falls
            // to the else branch and returns false, so default paste handling still applies.
            ctrlOrMeta && event.key == Key.V && backofficeClipboardHasFiles() -> {
                scope.launch {
                    documentAddImages(
                        actions = actions,
                        drafts = drafts,
                        contentState = contentState,
                        imageWord = imageWord,
                        rejectedState = rejectedState,
                        images = readBackofficeClipboardFiles(),
                    )
                }
                // The event counts as consumed as soon as the coroutine is launched, before any
                // clipboard file is read or added.
                true
            }
            else -> false
        }
    }
}
