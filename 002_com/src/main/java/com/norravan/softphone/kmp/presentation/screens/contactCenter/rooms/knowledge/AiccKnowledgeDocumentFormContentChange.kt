/*
 * Wraps a content state as a TextFieldValue callback, so each edit to the document body goes to
 * documentSetContent together with that state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AiccKnowledgeDocumentFormContentChange(
    private val contentState: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {

    override fun invoke(value: TextFieldValue) {
        documentSetContent(contentState, value)
    }
}
