/*
 * Keeps one connector's AI-assistant settings as Compose state and edits them through a lazily
 * created draft. Every edit goes through set, which copies the current draft and applies one
 * change through the shared rules; until the first edit, draft is rebuilt from the assistant. The
 * shown flag gates validation, payload and save, so a hidden block reports no changes. save sends
 * the patch through the host's repository and, on success, replaces the assistant and drops the
 * edit; adopt refreshes from outside but does nothing while a save is running.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistant
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantDraft
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantRules
import com.norravan.softphone.core.model.aicc.connectors.AiccAiBotChoice
import com.norravan.softphone.core.model.aicc.connectors.AiccAiDraftChange
import com.norravan.softphone.core.model.aicc.connectors.AiccAnswerAfterInput

/**
 * Holds the AI-assistant settings of one connector together with the pending edit,
 * the answer-after input text and the state of the last save.
 */
@Stable
class AiccAiAssistantBinding(
    private val host: AiccEditorHost,
    private val connectorId: String,
    initial: AiccAiAssistant?,
) {
    var assistant: AiccAiAssistant? by mutableStateOf(initial)
        private set
    private var edit: AiccAiAssistantDraft? by mutableStateOf(null)
    var answerAfterText: String by mutableStateOf(initial?.let { AiccAiAssistantRules.answerAfterText(it) } ?: "")
        private set
    var failure: AiccFailure? by mutableStateOf(null)
        private set
    var pending: Boolean by mutableStateOf(false)
        private set

    /** The editable model the current toggles/answer/bot describe; null when no assistant. */
    val draft: AiccAiAssistantDraft?
        get() {
            val a = assistant ?: return null
            return edit ?: AiccAiAssistantRules.draftOf(a)
        }

    fun adopt(fresh: AiccAiAssistant?) {
        if (pending) return                  // never repopulate under an in-flight save
        assistant = fresh
        // The text is reset only when no edit exists, so input the user is still typing is not
        // overwritten by a refresh.
        if (edit == null) answerAfterText = fresh?.let { AiccAiAssistantRules.answerAfterText(it) } ?: ""
    }

    private fun set(change: AiccAiDraftChange) {
        // Edits are dropped without an assistant; any edit clears the last save failure and starts
        // from the existing edit or a fresh draft.
        val a = assistant ?: return
        failure = null
        val next = edit ?: AiccAiAssistantRules.draftOf(a)
        edit = AiccAiAssistantRules.draftWith(next, change)
    }

    fun choose(choice: AiccAiBotChoice) {
        val a = assistant ?: return
        val d = draft ?: return
        // The current choice is derived from the draft's answers and hints plus the assistant's
        // support, so choosing the option already in effect creates no edit.
        if (AiccAiAssistantRules.choiceOf(d.answers, d.hints, a.support) != choice) {
            set(AiccAiDraftChange.Choice(choice))
        }
    }

    fun editAnswerAfter(text: String) {
        answerAfterText = text
        when (val parsed = AiccAiAssistantRules.parseAnswerAfter(text)) {
            AiccAnswerAfterInput.Default -> set(AiccAiDraftChange.AnswerAfter(null))
            is AiccAnswerAfterInput.Seconds -> set(AiccAiDraftChange.AnswerAfter(parsed.value))
            // An Invalid parse still stores the value if the trimmed text reads as an integer;
            // otherwise only the failure is cleared and the draft keeps its earlier answer-after.
            AiccAnswerAfterInput.Invalid -> text.trim().toIntOrNull()
                ?.let { set(AiccAiDraftChange.AnswerAfter(it)) }
                ?: run { failure = null }
        }
    }

    fun selectBot(bot: String?) = set(AiccAiDraftChange.Bot(bot))

    fun invalid(shown: Boolean): Boolean =
        shown && assistant != null &&
            AiccAiAssistantRules.parseAnswerAfter(answerAfterText) == AiccAnswerAfterInput.Invalid

    /**
     * A null result means there is nothing to send: the block is hidden, there is no assistant, or
     * the rules find no difference.
     */
    fun payload(shown: Boolean): AiccAiAssistantPatch? {
        if (!shown) return null
        val a = assistant ?: return null
        val d = draft ?: return null
        return AiccAiAssistantRules.draftPayload(a, d)
    }

    fun changed(shown: Boolean): Boolean = payload(shown) != null

    /**
     * Raised either for unparseable answer-after text or for a failed last save.
     */
    fun alert(shown: Boolean): Boolean = invalid(shown) || failure != null

    suspend fun save(shown: Boolean): Boolean {
        // Returns true when there is nothing to send.
        val patch = payload(shown) ?: return true
        if (invalid(shown)) return true
        pending = true; failure = null
        try {
            when (val result = host.repository.saveAiAssistant(connectorId, patch)) {
                is AiccResult.Success -> {
                    assistant = result.value; edit = null
                    answerAfterText = AiccAiAssistantRules.answerAfterText(result.value)
                    return true
                }
                is AiccResult.Failure -> { failure = result.failure; return false }
            }
        } finally {
            // Runs even on failure or cancellation, so adopt is not blocked for good.
            pending = false
        }
    }
}
