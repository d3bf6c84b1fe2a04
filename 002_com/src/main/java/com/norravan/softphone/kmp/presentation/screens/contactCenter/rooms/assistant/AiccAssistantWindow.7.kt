package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core.model.aicc.assistant.AiccAskInput
import com.norravan.softphone.core.model.aicc.assistant.AiccAskMode
import com.norravan.softphone.core.model.aicc.assistant.AiccAskSubject
import com.norravan.softphone.core.model.aicc.assistant.AiccAskTarget
import com.norravan.softphone.core.model.aicc.assistant.ownQuestion
import com.norravan.softphone.core.model.aicc.assistant.suggestQuestion
import com.norravan.superapp.designsystem.SuperAppTheme

// Card shown inside AiccAssistantPopup: sized to the window and closed with Escape.
@Composable
private fun AiccAssistantPopupCard(
    density: Density,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    val container = LocalWindowInfo.current.containerSize
    // Width is 340dp or 24dp less than the window, whichever is smaller: a 500dp-wide window gives
    // 340dp, a 300dp one gives 276dp.
    val width = with(density) { minOf(340.dp, container.width.toDp() - 24.dp) }
    // Height may grow to 80% of the window but never past 560dp: a 600dp-tall window allows 480dp.
    val maxHeight = with(density) { minOf(560.dp, container.height.toDp() * 0.8f) }
    val shape = RoundedCornerShape(8.dp)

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
                            onDismiss()
                            // Preview handlers run before the content's own handlers, so returning
                            // true consumes Escape before any field inside sees it.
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
    subject: AiccAskSubject,
    mode: AiccAskMode,
    question: String,
) {
    // A missing target is checked before busy; either one drops the request without any feedback.
    val to = target ?: return
    if (busy) return
    controller.ask(sessionId, AiccAskInput(to, question, audience, mode, subject))
}

private fun sendOwnQuestion(
    own: String,
    subject: AiccAskSubject,
    email: Boolean,
    target: AiccAskTarget?,
    busy: Boolean,
    controller: AiccAssistantController,
    sessionId: String,
    audience: AiccAskAudience,
) {
    // Only an empty string is skipped; whitespace-only text is still sent.
    if (own.isNotEmpty()) {
        send(target, busy, controller, sessionId, audience, subject, AiccAskMode.QUESTION, ownQuestion(own, subject, email))
    }
}

private fun selectTarget(option: AiccAskTarget, draft: AiccAskDraft): AiccAskDraft =
    draft.copy(option.ref)

private fun withOperatorsAudience(draft: AiccAskDraft): AiccAskDraft =
    draft.copy(audience = AiccAskAudience.OPERATORS)

private fun withClientAudience(draft: AiccAskDraft): AiccAskDraft =
    draft.copy(audience = AiccAskAudience.CLIENT)

private fun sendSuggestion(
    subject: AiccAskSubject,
    email: Boolean,
    target: AiccAskTarget?,
    busy: Boolean,
    controller: AiccAssistantController,
    sessionId: String,
    audience: AiccAskAudience,
) {
    // The suggestion question comes from the subject and email flag alone; typed text is not used.
    send(target, busy, controller, sessionId, audience, subject, AiccAskMode.SUGGEST, suggestQuestion(subject, email))
}

private fun withOpening(opening: Boolean, draft: AiccAskDraft): AiccAskDraft =
    draft.copy(opening = opening)

// Keeps the typed question at most 4000 characters long and stores it in the draft.
private fun updateQuestion(
    controller: AiccAssistantController,
    sessionId: String,
    questionState: MutableState<String>,
    text: String,
) {
    // Longer input, such as a large paste, is cut to 4000 characters, and the field and the draft
    // both get the same cut text.
    val limited = text.take(4000)
    questionState.value = limited
    controller.updateDraft(sessionId) { it.copy(question = limited) }
}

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
