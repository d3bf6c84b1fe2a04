/*
 * Provides a formatting callback. Each chosen KnowledgeFormat is passed to format together with
 * the shared content state and the focus requester.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeFormat

internal class AiccKnowledgeFormatAction(
    private val contentDelegate: MutableState<TextFieldValue>,
    private val focus: FocusRequester,
) : (KnowledgeFormat) -> Unit {
    /**
     * The FocusRequester is handed on unchanged, so every call works with the same requester.
     */
    override fun invoke(knowledgeFormat: KnowledgeFormat) = format(
        contentDelegate,
        focus,
        knowledgeFormat
    )
}
