/*
 * Builds per-row UI state for a conversation's in-work toggle and no-reply button, then draws
 * those buttons and a small work-status badge. The two builders take an AiccRoomThread, the
 * current user id and the in-flight requests, and return AiccSessionWorkUi or
 * AiccSessionNoReplyUi, or null when the row gets no button. The composables take those states and
 * turn pending or disabled into a non-clickable button. The in-flight requests are looked up by
 * interactionId, so a thread with an empty interactionId gets null from both builders.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorks
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccWorkHint
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccWorkText
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_session_no_reply
import torbeto.composeapp.generated.resources.aicc_chat_session_work_mine
import torbeto.composeapp.generated.resources.aicc_chat_session_work_return
import torbeto.composeapp.generated.resources.aicc_chat_session_work_take
import torbeto.composeapp.generated.resources.aicc_session_no_reply
import torbeto.composeapp.generated.resources.aicc_session_work

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Corner radius of the status badge, turned into dp where it is used.
 */
private const val WORK_RADIUS_DP = 4

// 작업중이 아닐 때의 배경·글자색
private val WORK_FREE_FILL: Color = Color(0xFFF2F4F7)
private val WORK_FREE_INK: Color = Color(0xFF475467)

// 작업중일 때 — 파란 톤.
private val WORK_IN_FILL: Color = Color(0xFFEFF8FF)
private val WORK_IN_INK: Color = Color(0xFF175CD3)

/**
 * Dark-theme badge fill, used whether or not the thread is in work.
 */
private val WORK_DARK_FILL: Color = Color(0x33FFFFFF)

/** 한 대화 row의 **작업중** 토글 UI 상태를 만든다. 없으면 null(버튼이 붙을 대화가 아님). */
fun aiccSessionWork(
    thread: AiccRoomThread,
    me: String?,
    pending: Map<String, Boolean>,
): AiccSessionWorkUi? {
    // Any null from the model, or an empty interactionId, drops the button for this row.
    val view = AiccSessionWorks.workOf(thread) ?: return null
    val button = AiccSessionWorks.workButton(thread, me) ?: return null
    if (thread.interactionId.isEmpty()) return null
    // 요청 중이면 요청한 상태를 미리 그리고 `pending`을 함께 건넨다.
    val asked = pending[thread.interactionId]
    return AiccSessionWorkUi(
        view = if (asked != null) AiccWorkView(inWork = asked, by = null) else view,
        button = button,
        pending = asked != null,
    )
}

/** '응답 없음' 버튼 UI 상태. interactionId가 없으면 null. */
fun aiccSessionNoReply(
    thread: AiccRoomThread,
    me: String?,
    pending: Set<String>,
): AiccSessionNoReplyUi? {
    // The empty id is checked before the model is asked for a button, so such threads never reach
    // noReplyButton.
    if (thread.interactionId.isEmpty()) return null
    val button = AiccSessionWorks.noReplyButton(thread, me) ?: return null
    // For no-reply, pending is only set membership, because there is no requested target state to
    // preview.
    return AiccSessionNoReplyUi(button = button, pending = thread.interactionId in pending)
}

/**
 * 대화 행의 **작업중** 토글 버튼.
 *
 * 요청 중이거나 버튼이 비활성이면 누를 수 없다.
 */
@Composable
fun AiccSessionWorkButton(
    work: AiccSessionWorkUi,
    onToggle: () -> Unit,
) {
    // The when is exhaustive over AiccWorkLabel, so a new label will not compile until it gets a
    // string here.
    val verb =
        when (work.button.label) {
            AiccWorkLabel.TAKE -> stringResource(Res.string.aicc_chat_session_work_take)
            AiccWorkLabel.RETURN -> stringResource(Res.string.aicc_chat_session_work_return)
            AiccWorkLabel.MINE -> stringResource(Res.string.aicc_chat_session_work_mine)
        }
    // The active highlight follows pressed, independent of enabled, so a pressed button can still
    // show as highlighted while it is disabled.
    AiccChatIconButton(
        painter = painterResource(Res.drawable.aicc_session_work),
        label = verb,
        onClick = onToggle,
        enabled = !work.pending && !work.button.disabled,
        active = work.button.pressed,
    )
}

/**
 * 대화 행의 '응답 없음' 버튼.
 *
 * 누군가 잡은 대화면 라벨로 **누구 손에 있는지**를 알린다.
 */
@Composable
fun AiccSessionNoReplyButton(
    noReply: AiccSessionNoReplyUi,
    onClose: () -> Unit,
) {
    // 잡은 사람이 있으면 라벨에 그 사람을 담는다.
    val held = noReply.button.heldBy
    val hint =
        if (held != null) {
            // A synthetic in-work view holding the holder gives the label the same wording as the
            // status tooltip.
            aiccWorkHint(AiccWorkView(inWork = true, by = held))
        } else {
            stringResource(Res.string.aicc_chat_session_no_reply)
        }
    AiccChatIconButton(
        painter = painterResource(Res.drawable.aicc_session_no_reply),
        label = hint,
        onClick = onClose,
        enabled = !noReply.pending && !noReply.button.disabled,
    )
}

/**
 * Shows the work state as a one-line badge inside a tooltip, with the hint used both as tooltip
 * and as the accessibility description.
 */
@Composable
fun AiccSessionWorkStatus(
    view: AiccWorkView,
    modifier: Modifier = Modifier,
) {
    val text = aiccWorkText(view)
    val hint = aiccWorkHint(view)
    val isDark = SuperAppTheme.isDark
    BackofficeTooltip(hint) {
        Text(
            text = text,
            modifier =
                modifier
                    .clip(RoundedCornerShape(WORK_RADIUS_DP.dp))
                    // 다크 테마는 한 가지 채움, 아니면 작업중 여부로 채움을 고른다.
                    .background(
                        if (isDark) {
                            // In dark theme the fill ignores inWork. In light theme inWork picks
                            // the blue or the grey fill.
                            WORK_DARK_FILL
                        } else if (view.inWork) {
                            WORK_IN_FILL
                        } else {
                            WORK_FREE_FILL
                        },
                    )
                    .padding(horizontal = 6.dp)
                    .semantics { contentDescription = hint },
            color =
                if (view.inWork) {
                    // In-work text stays blue in both themes. Only the free state switches to the
                    // theme's secondary text color in dark mode.
                    WORK_IN_INK
                } else {
                    if (isDark) SuperAppTheme.colors.textSecondary else WORK_FREE_INK
                },
            maxLines = 1,
            style = TextStyle(fontSize = 12.sp, lineHeight = 18.sp),
        )
    }
}
