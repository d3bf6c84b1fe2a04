/*
 * Renders the contact-center AI assistant UI: a focusable popup card that can hold the panel, and
 * the panel itself, where an operator picks an AI agent and an audience, asks for a suggestion or
 * types a question, and then sees progress, a failure or the answer. The panel reads the
 * per-session run and draft from AiccAssistantState. It writes every choice back through
 * controller.updateDraft as a pure draft transform. Both send buttons go through sendSuggestion or
 * sendOwnQuestion into send, which calls controller.ask only when a target exists and nothing is
 * pending. The typed question also lives in local Compose state mirrored into the draft, and focus
 * requests are retried across frames until their fields are attached.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.ui.graphics.Shape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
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
import androidx.compose.runtime.withFrameNanos
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.aicc_assistant_subject_collapse
import torbeto.composeapp.generated.resources.aicc_assistant_subject_expand
import torbeto.composeapp.generated.resources.aicc_assistant_subject_help
import torbeto.composeapp.generated.resources.aicc_assistant_subject_none
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.norravan.superapp.designsystem.getElementBrand
import torbeto.composeapp.generated.resources.aicc_assistant_own
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norravan.superapp.designsystem.components.Spinner
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.aicc_assistant_copied
import torbeto.composeapp.generated.resources.aicc_assistant_copy
import torbeto.composeapp.generated.resources.aicc_assistant_thinking
import torbeto.composeapp.generated.resources.aicc_assistant_wait_hint
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Density
import com.norravan.softphone.core.model.aicc.assistant.AiccAskInput
import com.norravan.softphone.core.model.aicc.assistant.AiccAskMode
import com.norravan.softphone.core.model.aicc.assistant.AiccAskTarget
import com.norravan.softphone.core.model.aicc.assistant.ownQuestion
import com.norravan.softphone.core.model.aicc.assistant.suggestQuestion
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.graphics.vector.ImageVector
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.CircleHelp
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.assistant.AiccAgentLabel
import com.norravan.softphone.core.model.aicc.assistant.AiccAskProblem
import com.norravan.softphone.core.model.aicc.assistant.agentLabel
import com.norravan.softphone.core.model.aicc.assistant.askFailure
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import torbeto.composeapp.generated.resources.aicc_assistant_problem_no_answer
import torbeto.composeapp.generated.resources.aicc_assistant_problem_closed
import torbeto.composeapp.generated.resources.aicc_assistant_problem_failed
import torbeto.composeapp.generated.resources.aicc_assistant_agent_unnamed
import torbeto.composeapp.generated.resources.aicc_assistant_agent_stub

private const val WINDOW_WIDTH_DP = 340

private const val WINDOW_GUTTER_DP = 24

private const val WINDOW_MAX_HEIGHT_DP = 560

private const val WINDOW_MAX_HEIGHT_FRACTION = 0.8f

private const val WINDOW_GAP_DP = 6

private const val WINDOW_RADIUS_DP = 8

private const val WINDOW_ELEVATION_DP = 8

private const val SUBJECT_BAR_DP = 3

private const val SUBJECT_LINES = 2

private const val SUBJECT_OPEN_MAX_DP = 160

private const val OWN_MIN_LINES = 2

private const val OWN_MAX_LINES = 5

private const val COPIED_MS = 1500L

private const val ICON_BUTTON_DP = 24

private const val ICON_DP = 16

private const val FOCUS_ATTEMPTS = 8

// Focusable popup placed above its anchor, offset by a small gap.
@Composable
fun AiccAssistantPopup(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val density = LocalDensity.current
    // The gap is converted to whole pixels once per density, so the position provider works in the
    // same units as the window layout.
    val gapPx = with(density) { WINDOW_GAP_DP.dp.roundToPx() }
    // Keyed on gapPx, so a density change builds a new provider with the new gap instead of
    // keeping the old pixel value.
    val provider = remember(gapPx) { AiccAboveStartPosition(gapPx) }

    // focusable = true lets the popup take keyboard input, which the card's Escape handler and the
    // own-question field both depend on.
    Popup(
        popupPositionProvider = provider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // The caller's density is passed in so the card sizes itself with the same density used
        // for the gap above.
        AiccAssistantPopupCard(density, onDismiss, content)
    }
}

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
    // Null when this session has never asked anything; every later use goes through a safe call or
    // an explicit null check.
    val run = state.asks[sessionId]
    val draft = state.draft(sessionId)
    val targets = state.targets(sessionId)
    // Falls back to the first target when the picked one is not among them.
    val target = targets.find { it.ref == draft.picked } ?: targets.firstOrNull()
    // Without a client to send to, answers go to the operators.
    val audience = if (toClient) draft.audience else AiccAskAudience.OPERATORS
    // A missing run counts as not pending, so a fresh session starts with the buttons enabled.
    val pending = run?.pending == true

    // Keyed on sessionId, so switching sessions reloads the text from that session's draft. Within
    // one session the local value wins and is copied into the draft on every edit.
    var question by remember(sessionId) { mutableStateOf(draft.question) }
    // The question the operator is composing right now.
    val typed = question.trim()
    // One requester each for the Suggest button and the question box. The effects below move focus
    // between them.
    val suggestFocus = remember { FocusRequester() }
    val ownFocus = remember { FocusRequester() }
    // Set when the own-question section is opened; cleared once its box has the focus.
    var wantsQuestionFocus by remember { mutableStateOf(false) }
    // Built anew on every recomposition, so it always captures the current typed text, target,
    // pending flag and audience. OwnQuestionField keys its key handler on this lambda for the same
    // reason.
    val sendOwn: () -> Unit = {
        sendOwnQuestion(typed, subject, email, target, pending, controller, sessionId, audience)
    }

    // Focus starts on Suggest; the own-question box takes it when it is opened.
    LaunchedEffect(Unit) { focusWhenAttached(suggestFocus) }
    // The flag is set at once on toggle, but draft.ownOpen only changes after the controller
    // publishes the new draft. Keying on both waits until the box is actually composed. Clearing
    // the flag afterwards stops the focus from being taken again on later recompositions.
    LaunchedEffect(wantsQuestionFocus, draft.ownOpen) {
        if (wantsQuestionFocus && draft.ownOpen) {
            focusWhenAttached(ownFocus)
            wantsQuestionFocus = false
        }
    }

    // The whole panel scrolls as one column, so a long answer pushes the buttons up rather than
    // being clipped. Spacing between every section is 10 dp.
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
            // Shown only with two or more targets. With exactly one, that one is used silently
            // through the fallback above. With none, target stays null and both send paths do
            // nothing.
            Legend(stringResource(Res.string.aicc_assistant_pick))
            // Each row is selected by comparing refs with the resolved target, so the fallback
            // target appears selected even when the draft names a different one.
            targets.forEach { t ->
                AiccRadioRow(
                    selected = t.ref == target?.ref,
                    onSelect = { if (!pending) controller.updateDraft(sessionId) { d -> selectTarget(t, d) } },
                    label = aiccAgentName(t.ref, state.names),
                )
            }
        }

        // Step 1b - who the question goes to. Only where there is somewhere else for it to go.
        if (toClient) {
            // Each audience row ignores clicks while a run is pending, so the audience of an
            // in-flight question cannot change under it.
            Legend(stringResource(Res.string.aicc_assistant_audience))
            AiccRadioRow(
                selected = audience == AiccAskAudience.OPERATORS,
                onSelect = {
                    if (!pending) controller.updateDraft(sessionId) { d -> withOperatorsAudience(d) }
                },
                label = stringResource(Res.string.aicc_assistant_audience_me),
            )
            AiccRadioRow(
                selected = audience == AiccAskAudience.CLIENT,
                onSelect = {
                    if (!pending) controller.updateDraft(sessionId) { d -> withClientAudience(d) }
                },
                label = stringResource(Res.string.aicc_assistant_audience_client),
            )
            // Warn that the answer goes to the customer.
            if (audience == AiccAskAudience.CLIENT) {
                // Driven by the effective audience, so the warning appears only while toClient is
                // true and the client row is chosen.
                Note(stringResource(Res.string.aicc_assistant_client_warn), accent = true)
            }
        }

        // Step 2 - ask for a suggestion instead of typing one.
        AiccAssistantButton(
            text = stringResource(Res.string.aicc_assistant_suggest),
            enabled = !pending && target != null,
            onClick = { sendSuggestion(subject, email, target, pending, controller, sessionId, audience) },
            modifier = Modifier.fillMaxWidth().focusRequester(suggestFocus),
        )

        // Step 3 - optional own question. This asks the ASSISTANT a fresh question about the
        // conversation; it is not the operator's own reply.
        OwnToggle(
            open = draft.ownOpen,
            onToggle = {
                val opening = !draft.ownOpen
                controller.updateDraft(sessionId) { d -> withOpening(opening, d) }
                wantsQuestionFocus = opening
            },
        )
        // The field is composed only while open, which is why the focus effect has to wait for it
        // to attach before requesting focus.
        if (draft.ownOpen) {
            // Each keystroke updates both the local state that drives this field and the session
            // draft. The draft copy lets the text survive a session switch or a new panel.
            OwnQuestionField(
                value = question,
                onValueChange = {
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
                onSubmit = sendOwn,
                modifier = Modifier.focusRequester(ownFocus),
            )
            // Enabled only for a non-blank trimmed question. For example, "  " trims to empty and
            // disables it, while " hi " is sent as "hi".
            AiccAssistantButton(
                text = stringResource(Res.string.aicc_assistant_send),
                primary = true,
                enabled = !pending && typed.isNotEmpty() && target != null,
                onClick = sendOwn,
                modifier = Modifier.align(Alignment.End),
            )
        }

        // Progress replaces nothing here. The failure and answer blocks below both hide themselves
        // while pending.
        if (pending) Thinking()

        // Failure: say WHY, offer one quick retry. Retry needs a target to ask.
        val failure = if (pending) null else run?.failure
        // Forcing the failure to null while pending keeps an earlier error from showing during a
        // retry.
        if (failure != null) {
            // Error row: the message takes the remaining width and the retry link sits at the end.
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
                // aiccAskProblemText shows the server's own refusal text verbatim when there is
                // one, otherwise a localized generic reason.
                Text(
                    aiccAskProblemText(failure),
                    modifier = Modifier.weight(1f),
                    color = SuperAppTheme.colors.danger,
                    style = TextStyle(fontSize = 13.sp),
                )
                // Retry stays disabled without a target, matching the send buttons. Unlike them,
                // it does not check pending, because this row is only shown when nothing is
                // pending.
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
        // All three conditions must hold: no run in flight, a run exists and it carries an answer.
        // A failed run with no answer shows only the error row above.
        if (!pending && run != null && answer != null) {
            // The displayed text depends on the email flag, and that same string feeds both the
            // copy button and the selectable body.
            val text = askAnswerText(answer, email)
            // Only say what was asked about when it differs from the subject this panel shows.
            val question = run.input.subject?.takeIf { it.id != subject?.id }
            // Inside this block, question is the asked-about subject, not the typed text. It is
            // set when the run's subject id differs from the panel's subject id, including when
            // the panel has no subject but the run had one.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The heading names the agent stored in the run's input, which can differ from
                    // the agent currently picked in the draft.
                    Text(
                        if (answer.notSent) {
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
                    // The copy button receives the same converted text that is shown below.
                    CopyButton(text)
                }
                if (question != null) {
                    // The quoted subject is clipped through clipQuote with a limit of 80 before
                    // formatting, so a long message cannot swamp the heading area.
                    Text(
                        stringResource(
                            Res.string.aicc_assistant_answer_about,
                            clipQuote(question.text, 80),
                        ),
                        color = AiccAssistantColors.muted,
                        style = TextStyle(fontSize = 12.sp),
                    )
                }
                // SelectionContainer lets the operator select part of the answer as well as
                // copying it whole.
                SelectionContainer {
                    Text(text)
                }
                when {
                    // notSent is checked first, so an unsent answer shows the error line even if
                    // its audience is CLIENT.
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
                    // The label switches to the email variant. controller.insert gets the email
                    // flag and the onInsert callback, and produces the text handed to it.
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

/**
 * Small muted heading placed above each group of radio rows.
 */
@Composable
private fun Legend(text: String) {
    Text(
        text = text,
        color = AiccAssistantColors.muted,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
    )
}

/**
 * With accent, the text sits in a tinted rounded box in the accent colour. Without it, the text is
 * plain and muted at the same size.
 */
@Composable
private fun Note(text: String, accent: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (accent) Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(AiccAssistantColors.accentWeak)
                    .padding(8.dp)
                else Modifier
            ),
        color = if (accent) AiccAssistantColors.accent else AiccAssistantColors.muted,
        style = TextStyle(fontSize = 12.sp)
    )
}

// Retries requesting focus for up to 8 frames, until the requester is attached.
private suspend fun focusWhenAttached(requester: FocusRequester) {
    // Gives up silently after eight failed tries, for example when the target field is never
    // composed. No error reaches the caller.
    repeat(8) {
        // requestFocus throws while the requester is not yet attached to a focusable node, so a
        // caught exception means "try again next frame" and success returns at once.
        if (runCatching { requester.requestFocus() }.isSuccess) return
        // Suspends until the next frame so composition and layout can attach the requester before
        // the next try.
        withFrameNanos { }
    }
}

// Subject box of the assistant window: an optionally expandable text block with a
// brand-coloured bar drawn behind it, a fold tooltip and an optional help tooltip.

/** The generated subject (or a placeholder when none is set). The text is clamped
 *  to two lines; when expanded it shows in full and scrolls above 160 dp.
 *  [pickable] adds a trailing tooltip with the picking hint. */
@Composable
private fun AiccAskSubjectBox(subject: AiccAskSubject?, pickable: Boolean) {
    // Expansion and clamp flags are remembered per subject id, so a new subject always starts
    // collapsed with the clamp state measured again.
    val key = subject?.id
    val expanded = remember(key) { mutableStateOf(false) }
    val clamped = remember(key) { mutableStateOf(false) }
    val brand = SuperAppTheme.elementBrand
    // Only the expanded text gets the 160 dp cap and its own scroll. Collapsed, the two-line clamp
    // already bounds the height.
    val scroll = if (expanded.value) {
        Modifier
            .heightIn(max = 160.dp)
            .verticalScroll(rememberScrollState())
    } else {
        Modifier
    }
    // drawBehind follows background, so the brand bar is painted over the fill. The 11 dp start
    // padding leaves room for the 3 dp bar.
    Row(
        Modifier
            .fillMaxWidth()
            .background(AiccAssistantColors.subjectFill)
            .drawBehind { drawAccentBar(brand) }
            .padding(start = 11.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(
            Modifier.weight(1f).then(scroll),
            contentAlignment = Alignment.TopStart,
        ) {
            // Without a subject, the placeholder is shown in the muted colour. Its clamp is
            // measured just like real text.
            Text(
                text = subject?.text ?: stringResource(Res.string.aicc_assistant_subject_none),
                color = if (subject == null) AiccAssistantColors.muted
                else SuperAppTheme.colors.textPrimary,
                maxLines = if (expanded.value) Int.MAX_VALUE else 2,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { onTextLayout(expanded, clamped, it) },
                style = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
            )
        }
        // The fold toggle appears once the text clamps (or while expanded); its label
        // follows the expand/collapse state.
        if (clamped.value || expanded.value) {
            // The fold toggle is shown if the collapsed layout overflowed or while the box is
            // expanded. For example, five lines of text overflow the two-line clamp, so the toggle
            // appears; once expanded, it remains so the box can be collapsed again.
            val fold = stringResource(
                if (expanded.value) Res.string.aicc_assistant_subject_collapse
                else Res.string.aicc_assistant_subject_expand
            )
            BackofficeTooltip(fold) { AiccAskSubjectBoxFoldIcon(fold, expanded) }
        }
        // The panel passes !email here, so the help tooltip appears only outside the email flow.
        if (pickable) {
            val help = stringResource(Res.string.aicc_assistant_subject_help)
            BackofficeTooltip(help) { AiccAskSubjectBoxHelpIcon(help) }
        }
    }
}

/**
 * Clickable label that opens or closes the own-question section. The arrow points right when
 * closed (rotated -90°) and down when open.
 */
@Composable
private fun OwnToggle(
    open: Boolean,
    onToggle: () -> Unit,
) {
    // The same string serves as the visible label and the accessibility click label.
    val label = stringResource(Res.string.aicc_assistant_own)
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(role = Role.Button, onClickLabel = label, onClick = onToggle)
            .padding(horizontal = 2.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp).rotate(if (open) 0f else -90f),
            tint = SuperAppTheme.getElementBrand(),
        )
        Text(
            text = label,
            color = SuperAppTheme.getElementBrand(),
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Multi-line question box growing from 2 to 5 lines. It is disabled while a run is pending, so no
 * text can be typed then.
 */
@Composable
private fun OwnQuestionField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    enabled: Boolean,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The shape is shared with the decoration box's border so the outline and field corners line
    // up.
    val shape = RoundedCornerShape(6.dp)
    // Ctrl/Cmd + Enter → submit. The keyboard callback lives inside onPreviewKeyEvent
    // and returns true on submit so the text field itself does not insert a newline.
    val onKey: (KeyEvent) -> Boolean = remember(onSubmit) {
        { event ->
            val submit = event.type == KeyEventType.KeyDown &&
                (event.isCtrlPressed || event.isMetaPressed) &&
                (event.key == Key.Enter || event.key == Key.NumPadEnter)
            // Submitting is delegated to onSubmit, which itself does nothing for blank text, a
            // missing target or a pending run.
            if (submit) onSubmit()
            // The combination is consumed even when the send is refused, so Ctrl/Cmd+Enter never
            // inserts a newline. Plain Enter is not consumed and still breaks the line.
            submit
        }
    }

    // onPreviewKeyEvent runs before the text field handles the key, which is what lets the submit
    // shortcut be intercepted.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .onPreviewKeyEvent(onKey),
        enabled = enabled,
        textStyle = TextStyle(
            color = SuperAppTheme.colors.textPrimary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        ),
        cursorBrush = SolidColor(SuperAppTheme.getElementBrand()),
        minLines = 2,
        maxLines = 5,
        decorationBox = { inner -> ownQuestionFieldLambda1(shape, value, placeholder, inner) },
    )
}

/** Generic in-progress indicator while the assistant turn runs. */
@Composable
private fun Thinking() {
    // A spinner beside two lines of text: a status and a muted wait hint. Nothing here reflects
    // real progress.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Spinner(
            modifier = Modifier.size(18.dp),
            color = SuperAppTheme.elementBrand,
            strokeWidth = 2.dp,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(Res.string.aicc_assistant_thinking),
                color = SuperAppTheme.colors.textPrimary,
                style = TextStyle(fontSize = 13.sp),
            )
            Text(
                text = stringResource(Res.string.aicc_assistant_wait_hint),
                color = AiccAssistantColors.muted,
                style = TextStyle(fontSize = 12.sp),
            )
        }
    }
}

/** Copy button with a tooltip; shows a copied state for a moment after copying. */
@Composable
private fun CopyButton(text: String) {
    val clipboard = LocalClipboardManager.current
    // Keyed on the copied text, so a new answer resets the check mark to the copy icon.
    var copied by remember(text) { mutableStateOf(false) }

    // Reset the copied state after a short delay.
    LaunchedEffect(copied) {
        // The effect restarts whenever copied changes, and only a true value starts the 1500 ms
        // timer. Clicking again while already copied sets the same value, so the timer is not
        // extended.
        if (copied) {
            delay(1500)
            copied = false
        }
    }

    // The tooltip label and the icon description both switch to the copied text for as long as the
    // check mark shows.
    val label = stringResource(
        if (copied) Res.string.aicc_assistant_copied else Res.string.aicc_assistant_copy,
    )
    BackofficeTooltip(label) {
        // One interaction source feeds both hover and click, and indication is null, so no ripple
        // is drawn on the 28 dp box.
        val interaction = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(SuperAppTheme.colors.elementOffset)
                .hoverable(interaction)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = {
                        clipboard.setText(AnnotatedString(text))
                        copied = true
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = if (copied) Icons.Outlined.Check else Icons.Outlined.ContentCopy,
                contentDescription = label,
                tint = if (copied) AiccAssistantColors.green else AiccAssistantColors.muted,
                modifier = Modifier.size(14.dp),
            )
        }
    }
}

// Card shown inside AiccAssistantPopup: sized to the window and closed with Escape.
@Composable
private fun AiccAssistantPopupCard(
    density: Density,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Measured from the window's container size, so the card shrinks to fit small windows rather
    // than overflowing.
    val container = LocalWindowInfo.current.containerSize
    // For example, a 150 dp wide container gives min(340, 150 − 24) = 126 dp. A 40 dp container
    // gives 16 dp, which the coerceAtLeast below raises to 24 dp.
    val width = with(density) { minOf(340.dp, container.width.toDp() - 24.dp) }
    // For example, a 1000 dp tall container allows min(560, 800) = 560 dp, while a 500 dp one
    // allows 400 dp.
    val maxHeight = with(density) { minOf(560.dp, container.height.toDp() * 0.8f) }
    val shape = RoundedCornerShape(8.dp)

    // The order of modifiers matters: the shadow is drawn before clipping so it stays outside the
    // rounded shape, and the border is drawn last over the clipped background.
    Box(
        modifier = Modifier
            .width(width.coerceAtLeast(24.dp))
            .heightIn(max = maxHeight)
            .shadow(8.dp, shape)
            .clip(shape)
            .background(SuperAppTheme.colors.background)
            .border(1.dp, AiccAssistantColors.border, shape)
            .onPreviewKeyEvent(
                remember(onDismiss) {
                    { e: KeyEvent ->
                        if (e.type == KeyEventType.KeyDown && e.key == Key.Escape) {
                            // Escape on key-down dismisses the popup and consumes the event. Every
                            // other key returns false and reaches the content.
                            onDismiss()
                            true
                        } else false
                    }
                },
            ),
    ) {
        content()
    }
}

// Asks the assistant unless no target is chosen or an answer is still pending.
private fun send(
    target: AiccAskTarget?,
    busy: Boolean,
    controller: AiccAssistantController,
    sessionId: String,
    audience: AiccAskAudience,
    subject: AiccAskSubject?,
    mode: AiccAskMode,
    question: String,
) {
    // A null target ends the call before anything else, so no input is built for a missing agent.
    val to = target ?: return
    // A pending run blocks a second ask. This repeats the disabled-button guard for the keyboard
    // path, which bypasses the button.
    if (busy) return
    // The input carries the target, question text, audience, mode and subject, so the answer view
    // can later show which agent and subject were used.
    controller.ask(sessionId, AiccAskInput(to, question, audience, mode, subject))
}

private fun sendOwnQuestion(
    own: String,
    subject: AiccAskSubject?,
    email: Boolean,
    target: AiccAskTarget?,
    busy: Boolean,
    controller: AiccAssistantController,
    sessionId: String,
    audience: AiccAskAudience,
) {
    // Expects text that has already been trimmed; the panel passes typed. Empty text returns
    // without reaching send.
    if (own.isNotEmpty()) {
        // The typed text is wrapped by ownQuestion together with the subject and the email flag
        // before being sent in QUESTION mode.
        send(target, busy, controller, sessionId, audience, subject, AiccAskMode.QUESTION, ownQuestion(own, subject, email))
    }
}

/**
 * The option's ref is passed as the first argument of copy; the panel compares draft.picked with
 * target refs.
 */
private fun selectTarget(option: AiccAskTarget, draft: AiccAskDraft): AiccAskDraft =
    draft.copy(option.ref)

/**
 * Pure draft transforms like this one run inside controller.updateDraft, so the controller applies
 * them to the session's current draft.
 */
private fun withOperatorsAudience(draft: AiccAskDraft): AiccAskDraft =
    draft.copy(audience = AiccAskAudience.OPERATORS)

private fun withClientAudience(draft: AiccAskDraft): AiccAskDraft =
    draft.copy(audience = AiccAskAudience.CLIENT)

private fun sendSuggestion(
    subject: AiccAskSubject?,
    email: Boolean,
    target: AiccAskTarget?,
    busy: Boolean,
    controller: AiccAssistantController,
    sessionId: String,
    audience: AiccAskAudience,
) {
    // Suggestions have no typed text. suggestQuestion builds the request from the subject and the
    // email flag, and it is sent in SUGGEST mode.
    send(target, busy, controller, sessionId, audience, subject, AiccAskMode.SUGGEST, suggestQuestion(subject, email))
}

/**
 * Stores only the open flag. The panel sets the focus request separately when opening is true.
 */
private fun withOpening(opening: Boolean, draft: AiccAskDraft): AiccAskDraft =
    draft.copy(ownOpen = opening)

// Keeps the typed question at most 4000 characters long and stores it in the draft.
private fun updateQuestion(
    controller: AiccAssistantController,
    sessionId: String,
    questionState: MutableState<String>,
    text: String,
) {
    // For example, pasting 4100 characters keeps the first 4000. The same trimmed value goes to
    // both the local state and the draft, so they stay equal.
    val limited = text.take(4000)
    questionState.value = limited
    controller.updateDraft(sessionId) { it.copy(question = limited) }
}

/**
 * Answer body at 14 sp with a 20 sp line height, in the primary text colour.
 */
@Composable
private fun AnswerText(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.colors.textPrimary,
        style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    )
}

// Frame callback of focusWhenAttached; only waits for the frame.
private fun onAttachedFrame(frameTimeNanos: Long) = Unit

// Pieces of the subject box: the accent bar drawn behind it, the fold and help
// icons, and the callback that records whether the collapsed text overflows.

private fun DrawScope.drawAccentBar(bar: Color) {
    // The bar width is converted from 3 dp inside the draw scope, so it follows the current
    // density.
    val w = 3.dp.toPx()
    // The rectangle starts at the left edge and spans the full measured height, including when the
    // box is expanded and scrolling.
    drawRect(color = bar, size = Size(w, size.height))
}

// ---------------------------------------------------------------------------
// Private composables
// ---------------------------------------------------------------------------

@Composable
private fun AiccAskSubjectBoxFoldIcon(fold: String, isExpanded: MutableState<Boolean>) {
    // Clicking flips the shared expanded state, which recomposes the subject box with or without
    // the two-line clamp.
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClickLabel = fold, role = Role.Button) { isExpanded.value = !isExpanded.value },
        contentAlignment = Alignment.Center,
    ) {
        // The arrow turns 180° when expanded, pointing up to signal collapse.
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = fold,
            modifier = Modifier.size(16.dp).rotate(if (isExpanded.value) 180f else 0f),
            tint = AiccAssistantColors.muted,
        )
    }
}

/**
 * The help icon is display-only. Its text appears through the enclosing tooltip and as the content
 * description.
 */
@Composable
private fun AiccAskSubjectBoxHelpIcon(help: String) {
    Box(
        modifier = Modifier.size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = aiccHelpIcon,
            contentDescription = help,
            modifier = Modifier.size(16.dp),
            tint = AiccAssistantColors.muted,
        )
    }
}

// Only a collapsed box reports whether its text is clamped.
private fun onTextLayout(isExpanded: MutableState<Boolean>, clamped: MutableState<Boolean>, r: TextLayoutResult) {
    // While expanded, maxLines is unlimited and nothing overflows. Skipping the update keeps the
    // collapsed measurement, so the fold toggle does not vanish.
    if (!isExpanded.value) {
        clamped.value = r.hasVisualOverflow
    }
}

/** Bordered shell of the own-question field; the placeholder shows under the inner field while the value is empty. */
@Composable
private fun ownQuestionFieldLambda1(
    shape: Shape,
    value: String,
    placeholder: String,
    inner: @Composable () -> Unit,
) {
    // The border and padding wrap both the placeholder and the real field, so they share one
    // outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AiccAssistantColors.border, shape)
            .padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        // The placeholder is drawn only for an empty value. The inner field is composed after it,
        // so the cursor and text appear above it in the same box.
        if (value.isEmpty()) {
            Text(placeholder, color = AiccAssistantColors.muted, style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp))
        }
        inner()
    }
}

/** Иконка подсказки у темы вопроса. */
private val aiccHelpIcon: ImageVector get() = Lucide.CircleHelp

/** Имя агента: из индекса имён, иначе общее название (или название тестового агента). */
@Composable
private fun aiccAgentName(ref: String, names: Map<String, String>): String =
    when (val label = agentLabel(ref, names)) {
        is AiccAgentLabel.Named -> label.name
        // Stub and Unnamed carry no text of their own, so they map to localized strings. Only
        // Named supplies a name.
        AiccAgentLabel.Stub -> stringResource(Res.string.aicc_assistant_agent_stub)
        AiccAgentLabel.Unnamed -> stringResource(Res.string.aicc_assistant_agent_unnamed)
    }

/** Что показать оператору вместо ответа: текст отказа сервера или общая причина. */
@Composable
private fun aiccAskProblemText(failure: AiccFailure): String =
    when (val problem = askFailure(failure)) {
        is AiccAskProblem.ServerText -> problem.text
        // Each problem without server text maps to one fixed localized message.
        AiccAskProblem.NoAnswer -> stringResource(Res.string.aicc_assistant_problem_no_answer)
        AiccAskProblem.Closed -> stringResource(Res.string.aicc_assistant_problem_closed)
        AiccAskProblem.Failed -> stringResource(Res.string.aicc_assistant_problem_failed)
    }

/** Кнопка панели ассистента: основная ([primary]) или вторичная. */
@Composable
private fun AiccAssistantButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    primary: Boolean = false,
) {
    // Both variants receive the same text, callback, modifier and enabled flag positionally. Only
    // the visual weight differs.
    if (primary) ButtonPrimary(text, onClick, modifier, enabled)
    else ButtonSecondary(text, onClick, modifier, enabled)
}

