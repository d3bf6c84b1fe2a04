/*
 * Renders the finish-session trigger for a chat thread and the dialog that confirms it. The button
 * combines the result of aiccFinishGate with the host's shared state, which holds the finished and
 * finishing interaction ids and the missing actions, and it passes clicks to host.onFinish. The
 * dialog holds no state of its own. The caller supplies the finishing flag and both callbacks, and
 * must set finishing to lock the dialog's buttons while a finish runs.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogScaffold
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_cancel
import torbeto.composeapp.generated.resources.aicc_chat_session_finish
import torbeto.composeapp.generated.resources.aicc_chat_session_finish_blocked_waiting
import torbeto.composeapp.generated.resources.aicc_chat_session_finish_body
import torbeto.composeapp.generated.resources.aicc_chat_session_finish_confirm
import torbeto.composeapp.generated.resources.aicc_chat_session_finish_title
import torbeto.composeapp.generated.resources.aicc_session_finish
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The session-finish trigger. Hidden when the gate says so, when the interaction is
 * already finished, or when the finish action is unavailable; disabled while blocked
 * or while a finish for this interaction is running.
 */
@Composable
fun AiccSessionFinishButton(
    thread: AiccRoomThread,
    call: Boolean,
    host: AiccSessionHost,
) {
    // The gate is derived from the thread and the call flag, and it yields two separate facts:
    // shown (visibility) and blocked (enablement).
    val gate = aiccFinishGate(thread, call)
    if (
        !gate.shown ||
        host.state.finished.contains(thread.interactionId) ||
        host.state.missingActions.contains(AiccSessionAction.FINISH)
    ) {
        // Any one of the three conditions stops composition here, so the button is absent rather
        // than disabled.
        return
    }
    // While blocked, the label switches to a different string resource, so the disabled button
    // does not carry the plain finish label.
    val label = stringResource(
        if (gate.blocked) Res.string.aicc_chat_session_finish_blocked_waiting
        else Res.string.aicc_chat_session_finish,
    )
    // The click lambda is remembered on host, thread and call, so it keeps the same instance
    // across recompositions until one of those changes. Blocked false with this interaction in
    // finishing still disables the button.
    AiccChatIconButton(
        painter = painterResource(Res.drawable.aicc_session_finish),
        label = label,
        onClick = remember(host, thread, call) { { host.onFinish(thread, call) } },
        enabled = !gate.blocked && !host.state.finishing.contains(thread.interactionId),
    )
}

/**
 * The finish confirmation dialog. Both actions are disabled while [finishing]; the
 * confirm button shows its loading state meanwhile. Dismissing maps to [onCancel].
 */
@Composable
fun AiccFinishDialog(
    finishing: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Dismissing the dialog and pressing cancel both call the same onCancel callback.
    CatalogDialogScaffold(
        title = stringResource(Res.string.aicc_chat_session_finish_title),
        onDismiss = onCancel,
        actions = {
            ButtonSecondary(
                text = stringResource(Res.string.aicc_chat_cancel),
                onClick = onCancel,
                enabled = !finishing,
            )
            ButtonPrimary(
                text = stringResource(Res.string.aicc_chat_session_finish_confirm),
                onClick = onConfirm,
                enabled = !finishing,
                loading = finishing,
            )
        },
    ) {
        Text(text = stringResource(Res.string.aicc_chat_session_finish_body))
    }
}
