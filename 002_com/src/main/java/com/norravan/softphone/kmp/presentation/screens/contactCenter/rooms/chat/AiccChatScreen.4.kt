package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.superapp.designsystem.SuperAppTheme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_not_candidate
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_not_served
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_refused
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_rejected
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_unavailable
import torbeto.composeapp.generated.resources.aicc_chat_email_bind_unknown_room
import torbeto.composeapp.generated.resources.aicc_chat_email_bound
import torbeto.composeapp.generated.resources.aicc_chat_email_reopen_chain_open
import torbeto.composeapp.generated.resources.aicc_chat_email_reopen_failed
import torbeto.composeapp.generated.resources.aicc_chat_email_reopened
import torbeto.composeapp.generated.resources.aicc_chat_matrix_unavailable
import torbeto.composeapp.generated.resources.aicc_chat_session_finish_failed
import torbeto.composeapp.generated.resources.aicc_chat_session_no_reply_failed
import torbeto.composeapp.generated.resources.aicc_chat_session_work_failed
import org.jetbrains.compose.resources.stringResource

@Composable
private fun SmallIcon(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // Padding comes after clickable and clip, so the circular click and ripple area covers the
    // full 28dp while the glyph is inset to 20dp (28 - 2 × 4).
    Icon(
        imageVector = icon,
        contentDescription = label,
        tint = SuperAppTheme.colors.textSecondary,
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .padding(4.dp),
    )
}

@Composable
private fun NoticeEffect(
    state: AiccChatState,
    vm: AiccChatVM,
) {
    val copyNotice = LocalMatrixCopyNotice.current
    // Without a pending notice nothing is composed and no effect is launched.
    val notice = state.notice ?: return
    // The text is resolved here during composition because stringResource is composable and cannot
    // be called inside the LaunchedEffect below.
    val text = when (notice.kind) {
        // Prefers the chat-specific failure, then the generic failure, and falls back to the
        // unavailable message when neither is set.
        AiccChatNoticeKind.ACTION_FAILED ->
            notice.chatFailure?.let { aiccChatFailureText(it) }
                ?: notice.failure?.let { aiccFailureText(it) }
                ?: stringResource(Res.string.aicc_chat_matrix_unavailable)
        // A missing subject is formatted as an empty string rather than omitting the message.
        AiccChatNoticeKind.BOUND -> stringResource(Res.string.aicc_chat_email_bound, notice.subject.orEmpty())
        AiccChatNoticeKind.BIND_REFUSED -> stringResource(Res.string.aicc_chat_email_bind_refused)
        AiccChatNoticeKind.BIND_REJECTED -> stringResource(Res.string.aicc_chat_email_bind_rejected)
        AiccChatNoticeKind.BIND_UNAVAILABLE -> stringResource(Res.string.aicc_chat_email_bind_unavailable)
        AiccChatNoticeKind.BIND_NOT_SERVED -> stringResource(Res.string.aicc_chat_email_bind_not_served)
        AiccChatNoticeKind.BIND_NOT_CANDIDATE -> stringResource(Res.string.aicc_chat_email_bind_not_candidate)
        AiccChatNoticeKind.BIND_UNKNOWN_ROOM -> stringResource(Res.string.aicc_chat_email_bind_unknown_room)
        AiccChatNoticeKind.REOPENED -> stringResource(Res.string.aicc_chat_email_reopened)
        AiccChatNoticeKind.REOPEN_CHAIN_OPEN -> stringResource(Res.string.aicc_chat_email_reopen_chain_open)
        AiccChatNoticeKind.REOPEN_FAILED -> stringResource(Res.string.aicc_chat_email_reopen_failed)
        AiccChatNoticeKind.WORK_FAILED ->
            aiccActionFailureText(notice.failure, stringResource(Res.string.aicc_chat_session_work_failed), false)
        AiccChatNoticeKind.NO_REPLY_FAILED ->
            aiccActionFailureText(notice.failure, stringResource(Res.string.aicc_chat_session_no_reply_failed), false)
        AiccChatNoticeKind.FINISH_FAILED ->
            aiccActionFailureText(notice.failure, stringResource(Res.string.aicc_chat_session_finish_failed), true)
    }
    // Only BOUND and REOPENED count as success; every other kind, including the non-failure bind
    // outcomes, is shown as non-success.
    val success = notice.kind == AiccChatNoticeKind.BOUND || notice.kind == AiccChatNoticeKind.REOPENED
    // Re-run only when a new notice (by serial) arrives.
    LaunchedEffect(notice.serial) {
        // When no copy notice is provided, nothing is shown, but the notice is still dismissed so
        // it does not stay pending in state.
        copyNotice?.show(text, success)
        vm.dismissNotice()
    }
}
