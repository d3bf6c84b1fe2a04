package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core.model.aicc.assistant.AiccAskSubject
import com.norravan.softphone.core.model.aicc.assistant.askAnswerText
import com.norravan.softphone.core.model.aicc.assistant.clipQuote
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccRadioRow
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_assistant_answer
import torbeto.composeapp.generated.resources.aicc_assistant_answer_about
import torbeto.composeapp.generated.resources.aicc_assistant_audience
import torbeto.composeapp.generated.resources.aicc_assistant_audience_client
import torbeto.composeapp.generated.resources.aicc_assistant_audience_me
import torbeto.composeapp.generated.resources.aicc_assistant_client_warn
import torbeto.composeapp.generated.resources.aicc_assistant_heading
import torbeto.composeapp.generated.resources.aicc_assistant_insert
import torbeto.composeapp.generated.resources.aicc_assistant_insert_email
import torbeto.composeapp.generated.resources.aicc_assistant_not_sent
import torbeto.composeapp.generated.resources.aicc_assistant_not_sent_head
import torbeto.composeapp.generated.resources.aicc_assistant_pick
import torbeto.composeapp.generated.resources.aicc_assistant_placeholder
import torbeto.composeapp.generated.resources.aicc_assistant_placeholder_client
import torbeto.composeapp.generated.resources.aicc_assistant_private
import torbeto.composeapp.generated.resources.aicc_assistant_retry
import torbeto.composeapp.generated.resources.aicc_assistant_send
import torbeto.composeapp.generated.resources.aicc_assistant_sent_to_client
import torbeto.composeapp.generated.resources.aicc_assistant_suggest

import org.jetbrains.compose.resources.stringResource

/**
 * The assistant panel for one session. It fills the width it is given and scrolls vertically.
 */
@Composable
fun AiccAssistantPanel(
    controller: AiccAssistantController,
    state: AiccAssistantState,
    /** The session the panel asks about. */
    sessionId: String,
    /** Whether the answer is shaped for an email reply. */
    email: Boolean,
    /** Whether the answer can be sent to the customer as well. */
    toClient: Boolean,
    /** The message the question is about, if any. */
    subject: AiccAskSubject?,
    /** Receives the answer text to insert into the reply. */
    onInsert: (String) -> Unit,
) {
    val run = state.asks[sessionId]
    val draft = state.draft(sessionId)
    val targets = state.targets(sessionId)
    // Falls back to the first target when the picked one is not among them.
    val target = targets.find { it.ref == draft.picked } ?: targets.firstOrNull()
    // Without a client to send to, answers go to the operators.
    val audience = if (toClient) draft.audience else AiccAskAudience.OPERATORS
    // A session with no run counts as not pending.
    val pending = run?.pending == true

    // Keyed on sessionId, so switching sessions reloads that session's stored question instead of
    // carrying the typed text over. Each edit updates both this copy and the draft.
    var question by remember(sessionId) { mutableStateOf(draft.question) }
    // The question the operator is composing right now.
    val typed = question.trim()
    val suggestFocus = remember { FocusRequester() }
    val ownFocus = remember { FocusRequester() }
    // Set when the own-question section is opened; cleared once its box has the focus.
    var wantsQuestionFocus by remember { mutableStateOf(false) }
    // Sends the trimmed text and the current pending flag. Both the keyboard send in the field and
    // the Send button share it, so the two paths always pass the same values.
    val sendOwn: () -> Unit = {
        AiccAssistant.send(controller, sessionId, email, target, pending, audience, subject, typed)
    }

    // Focus starts on Suggest; the own-question box takes it when it is opened.
    LaunchedEffect(Unit) { suggestFocus.focusWhenAttached() }
    // The own-question field exists only while draft.ownOpen is true. The toggle sets
    // wantsQuestionFocus and updates the draft separately, so focus waits until both are true. It
    // is requested once, then the flag is cleared.
    LaunchedEffect(wantsQuestionFocus, draft.ownOpen) {
        if (wantsQuestionFocus && draft.ownOpen) {
            ownFocus.focusWhenAttached()
            wantsQuestionFocus = false
        }
    }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            stringResource(Res.string.aicc_assistant_heading),
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            color = SuperAppTheme.colors.textPrimary,
        )
        // The subject of the question; the email read-out does not repeat it.
        AiccAskSubjectBox(subject, !email)

        // Step 1 - pick the AI-enabled agent to ask.
        if (targets.size > 1) {
            // The picker appears only with two or more targets. One target is used without asking.
            // With none, target is null, which disables Suggest, Send and Retry.
            Legend(stringResource(Res.string.aicc_assistant_pick))
            // Rows are disabled while pending so the pick cannot change during an ask.
            targets.forEach { t ->
                AiccRadioRow(
                    selected = t.ref == target?.ref,
                    onClick = { controller.updateDraft(sessionId) { d -> d.copy(picked = t.ref) } },
                    label = aiccAgentName(t.ref, state.names),
                    enabled = !pending,
                )
            }
        }

        // Step 1b - who the question goes to. Only where there is somewhere else for it to go.
        if (toClient) {
            Legend(stringResource(Res.string.aicc_assistant_audience))
            AiccRadioRow(
                selected = audience == AiccAskAudience.OPERATORS,
                onClick = {
                    controller.updateDraft(sessionId) { d -> d.copy(audience = AiccAskAudience.OPERATORS) }
                },
                label = stringResource(Res.string.aicc_assistant_audience_me),
                enabled = !pending,
            )
            AiccRadioRow(
                selected = audience == AiccAskAudience.CLIENT,
                onClick = {
                    controller.updateDraft(sessionId) { d -> d.copy(audience = AiccAskAudience.CLIENT) }
                },
                label = stringResource(Res.string.aicc_assistant_audience_client),
                enabled = !pending,
            )
            // Warn that the answer goes to the customer.
            if (audience == AiccAskAudience.CLIENT) {
                // Accented because the answer leaves the operators and reaches the customer.
                Note(stringResource(Res.string.aicc_assistant_client_warn), accent = true)
            }
        }

        // Step 2 - ask for a suggestion instead of typing one.
        AiccAssistantButton(
            text = stringResource(Res.string.aicc_assistant_suggest),
            enabled = !pending && target != null,
            onClick = { AiccAssistant.send(controller, sessionId, email, target, pending, audience, subject, null) },
            modifier = Modifier.fillMaxWidth().focusRequester(suggestFocus),
        )

        // Step 3 - optional own question. This asks the ASSISTANT a fresh question about the
        // conversation; it is not the operator's own reply.
        OwnToggle(
            open = draft.ownOpen,
            onToggle = {
                val opening = !draft.ownOpen
                controller.updateDraft(sessionId) { d -> d.copy(ownOpen = opening) }
                wantsQuestionFocus = opening
            },
        )
        // The field and its Send button are composed only while the section is open. This is why
        // focusing the field has to wait for it.
        if (draft.ownOpen) {
            OwnQuestionField(
                text = question,
                onChange = {
                    question = it
                    controller.updateDraft(sessionId) { d -> d.copy(question = it) }
                },
                placeholder =
                    stringResource(
                        if (audience == AiccAskAudience.CLIENT) {
                            Res.string.aicc_assistant_placeholder_client
                        } else {
                            Res.string.aicc_assistant_placeholder
                        },
                    ),
                enabled = !pending,
                onSend = sendOwn,
                modifier = Modifier.focusRequester(ownFocus),
            )
            // Enabled only with non-blank text, since `typed` is trimmed. For example, "   "
            // leaves it disabled.
            AiccAssistantButton(
                text = stringResource(Res.string.aicc_assistant_send),
                primary = true,
                enabled = !pending && typed.isNotEmpty() && target != null,
                onClick = sendOwn,
                modifier = Modifier.align(Alignment.End),
            )
        }

        // Shown in place of any failure or answer, both of which are suppressed while pending.
        if (pending) Thinking()

        // Failure: say WHY, offer one quick retry. Retry needs a target to ask.
        val failure = if (pending) null else run?.failure
        // failure is forced to null while an ask is pending. A new ask therefore hides the
        // previous error instead of showing it beside the progress indicator.
        if (failure != null) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(SuperAppTheme.colors.danger.copy(alpha = 0.08f))
                        .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    aiccAskProblemText(failure),
                    modifier = Modifier.weight(1f),
                    color = SuperAppTheme.colors.danger,
                    style = TextStyle(fontSize = 13.sp),
                )
                // Clickable only when a target exists. The text stays visible either way.
                Text(
                    stringResource(Res.string.aicc_assistant_retry),
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable(enabled = target != null, role = Role.Button) { controller.retry(sessionId) }
                            .padding(4.dp),
                    color = SuperAppTheme.elementBrand,
                    style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium),
                )
            }
        }

        // Answer: selectable and copyable.
        val answer = run?.answer
        // A finished answer is hidden while another ask is pending. It reappears only when that
        // run is no longer pending.
        if (!pending && run != null && answer != null) {
            // This is computed once and used for both the copy button and the shown text, so what
            // is copied matches what is displayed.
            val text = askAnswerText(answer, email)
            // Only say what was asked about when it differs from the subject this panel shows.
            val question = run.input.subject?.takeIf { it.id != subject?.id }
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        if (answer.notSent) {
                            // A not-sent answer gets its own heading instead of the agent's name.
                            stringResource(Res.string.aicc_assistant_not_sent_head)
                        } else {
                            stringResource(
                                Res.string.aicc_assistant_answer,
                                aiccAgentName(run.input.target.ref, state.names),
                            )
                        },
                        modifier = Modifier.weight(1f),
                        color = SuperAppTheme.colors.textPrimary,
                        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
                    )
                    CopyButton(text)
                }
                if (question != null) {
                    // The quoted subject is clipped to 80 characters by clipQuote.
                    Text(
                        stringResource(
                            Res.string.aicc_assistant_answer_about,
                            clipQuote(question.text, 80),
                        ),
                        color = AiccAssistantColors.Muted,
                        style = TextStyle(fontSize = 12.sp),
                    )
                }
                SelectionContainer {
                    Text(text)
                }
                when {
                    // notSent is checked first. An answer that was not sent shows the not-sent
                    // warning, never the sent-to-client note, even when its audience is CLIENT.
                    answer.notSent -> {
                        Text(
                            stringResource(Res.string.aicc_assistant_not_sent),
                            color = SuperAppTheme.colors.danger,
                            style = TextStyle(fontSize = 12.sp),
                        )
                    }
                    answer.audience == AiccAskAudience.CLIENT ->
                        Note(stringResource(Res.string.aicc_assistant_sent_to_client), accent = true)
                    else -> Note(stringResource(Res.string.aicc_assistant_private), accent = false)
                }
                // Insert the answer into the reply, where the run allows it.
                if (run.insertable) {
                    // The label follows the email flag, and the same flag is passed to insert.
                    AiccAssistantButton(
                        text =
                            stringResource(
                                if (email) {
                                    Res.string.aicc_assistant_insert_email
                                } else {
                                    Res.string.aicc_assistant_insert
                                },
                            ),
                        onClick = { controller.insert(sessionId, email, onInsert) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}
