package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.rememberReduceMotion

private val OPEN_BORDER = Color(0xFFA9CDE6)

// Фон открытой свёрнутой сессии и его вариант под курсором.
private val OPEN_FOLDED_FILL = Color(0xFFE3F1FD)

private val OPEN_FOLDED_HOVER = Color(0xFFE1EDF8)

@Composable
fun AiccSessionBlock(
    root: AiccChatMessage,
    info: AiccSessionInfo,
    host: AiccSessionHost,
) {
    // While this session is maximized, it keeps its place in the list with a spacer of the last
    // reported height, so the list does not jump. The height is 0 if none has been reported yet.
    if (host.state.maximizedRoot == root.id) {
        // Полноэкранный режим: блок держит своё место пустым спейсером.
        Spacer(
            Modifier
                .fillMaxWidth()
                // высота хранится в px
                .height(with(LocalDensity.current) { (host.heights[root.id] ?: 0).toDp() }),
        )
        // Returning here also takes the typing-board effects below out of composition, so their
        // onDispose writes GONE for this root.
        return
    }
    val thread = info.thread
    val expanded = aiccSessionExpanded(info, host.state.folds[root.id])

    // retry пересоздаёт подписку на таймлайн.
    var retry by remember(host.roomId, root.id) { mutableIntStateOf(0) }
    // Keying on retry makes a new flow on each increment. collectAsState then restarts from null,
    // so the title and body fall back until the first snapshot arrives.
    val timelineFlow = remember(host.roomId, root.id, retry) { host.timelineOf(root.id) }
    val timeline by timelineFlow.collectAsState(null)
    val authors = rememberAiccAuthorNames()

    // Фолбэк — имя автора корня; пока первый снимок таймлайна не
    // пришёл, берём сырой ник.
    val title = aiccTitledSessionName(host.room, thread).ifEmpty {
        timeline?.let { authors.of(authorLabel(root.sender, it.names, it.selfId)) }
            ?: root.sender
    }
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    val shape = RoundedCornerShape(12.dp)
    val headColor = when {
        expanded -> SuperAppTheme.brandSoft
        // Order matters: an expanded head is always brandSoft. An open folded head keeps its own
        // hover pair and never turns brandSoft.
        info.open -> if (hovered) OPEN_FOLDED_HOVER else OPEN_FOLDED_FILL
        hovered -> SuperAppTheme.brandSoft
        else -> SuperAppTheme.colors.background
    }
    // Either mark highlights the block, whether the user focused it or jumped to it.
    val focused = LocalAiccChatMarks.current.let { it.focused == root.id || it.jumped == root.id }
    val work = aiccSessionWork(thread, host.state.operatorId, host.state.workPending)
    val board = LocalAiccTypingBoard.current

    // Свёрнутая сессия сама отмечается на доске набора.
    val current = timeline
    // The board is only written while folded and after the first timeline snapshot. Expanding
    // removes both effects, which writes GONE.
    if (!expanded && current != null) {
        // This is recomputed only when the typing ids or their source change, not on every
        // recomposition.
        val last = remember(current.typingIds, current.typingFrom) {
            AiccTypingBoards.lastWritten(current.typingIds, current.typingFrom)
        }
        // This runs after every successful recomposition, so the board always holds the latest
        // lastWritten with conceded reset to false.
        SideEffect {
            board?.put(root.id, AiccTypingSpot(conceded = false, lastWritten = last))
        }
        // If board or root.id changes, the old entry is disposed first, so a stale root never
        // stays on the board.
        DisposableEffect(board, root.id) {
            onDispose {
                board?.put(root.id, AiccTypingSpots.GONE)
            }
        }
    }

    // onSizeChanged comes before padding, so the reported height includes the 8 dp outer padding.
    // That is the same height the maximized spacer reproduces.
    Column(
        Modifier
            .fillMaxWidth()
            // высота читается с самого старта, не с первого открытия
            .onSizeChanged { host.onBodyHeight(root.id, it.height) }
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .clip(shape)
            .border(if (focused) 2.dp else 1.dp, if (focused) SuperAppTheme.elementBrand else if (info.done) SuperAppTheme.kitBorderDefault else OPEN_BORDER, shape)
            .background(SuperAppTheme.colors.background),
    ) {
        // Clicking anywhere on the head toggles the fold, the same as FoldButton.
        Row(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .background(headColor)
                .hoverable(interaction)
                .clickable(
                    role = Role.Button,
                    onClick = {
                        host.onToggle(root.id)
                    },
                )
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AiccSessionGlyph(thread, info.channel, 24.dp)
            AiccSessionTurnDot(thread, work?.view)
            // When folded, the title fills its full weight share. When expanded, it may be
            // narrower than that share.
            Text(
                title,
                Modifier.weight(1f, fill = !expanded),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            )
            AiccSessionGeo(thread)
            AiccSessionConnectorCaption(thread, host.state.connectors)
            work?.let { state ->
                AiccSessionWorkStatus(state.view)
            }
            if (expanded) {
                Text(
                    aiccStatusText(thread, host.state.nowMs),
                    Modifier.weight(1f),
                    color = AICC_CHAT_MUTED,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = TextStyle(fontSize = 13.sp),
                )
            } else {
                // The summary gets twice the weight of the title, so it takes most of the spare
                // width.
                SessionSummaryLine(root, info, timeline, Modifier.weight(2f))
            }
            AiccDuplicatesBadge(thread, host)
            SessionHeadActions(thread, info, host, expanded)
            // This is always false here, because the maximized case has already returned above.
            MaximizeButton(false) { host.onMaximize(root.id) }
            FoldButton(expanded) { host.onToggle(root.id) }
        }
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(animationSpec = tween(if (rememberReduceMotion()) 0 else 250)) +
                fadeIn(),
            exit = shrinkVertically(animationSpec = tween(if (rememberReduceMotion()) 0 else 250)) +
                fadeOut(),
        ) {
            // Until the timeline arrives, selfId is empty and the typing data is null. onRetry
            // bumps retry to resubscribe.
            AiccSessionBody(
                root = root,
                info = info,
                thread = thread,
                vm = host.vm,
                onTakeCall = host.onTakeCall,
                onAcceptInvite = host.onAcceptInvite,
                onWriteComposer = host.onWriteComposer,
                onChatCommand = host.onChatCommand,
                canWrite = host.canWrite,
                composerLocked = host.composerLocked,
                selfId = timeline?.selfId.orEmpty(),
                typingIds = timeline?.typingIds,
                typingFrom = timeline?.typingFrom,
                onBodyAlive = host.onBodyAlive,
                onToInstruction = host.onToInstruction,
                onComplete = host.onComplete,
                onMaximize = host.onMaximize,
                onShowLane = host.onShowLane,
                onShareFile = host.onShareFile,
                onEscalate = host.onEscalate,
                operatorId = host.state.operatorId,
                ownerName = host.state.ownerName,
                remoteSpeaking = host.state.remoteSpeaking,
                pinned = host.pinned,
                onJumpToHit = host.onJumpToHit,
                onRetry = { retry++ },
            )
        }
    }
}
