package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_session_duplicates
import torbeto.composeapp.generated.resources.aicc_chat_session_maximize
import torbeto.composeapp.generated.resources.aicc_chat_session_restore
import torbeto.composeapp.generated.resources.aicc_chat_thread_collapse
import torbeto.composeapp.generated.resources.aicc_chat_thread_expand
import org.jetbrains.compose.resources.stringResource

private const val FOLD_BUTTON_SIZE_DP = 32
private const val DUPLICATES_BADGE_HORIZONTAL_PADDING_DP = 6
private const val DUPLICATES_BADGE_SHAPE_RADIUS_DP = 4

@Composable
private fun FoldButton(
    expanded: Boolean,
    onToggle: () -> Unit,
) {
    // The label names the action a click would take, so it reads "collapse" while expanded; it
    // serves both as click label and icon description.
    val label =
        stringResource(if (expanded) Res.string.aicc_chat_thread_collapse else Res.string.aicc_chat_thread_expand)
    // Collapsed threads point the chevron to the side.
    val angle by animateFloatAsState(targetValue = if (expanded) 0f else -90f)
    // Clipping before clickable keeps the ripple inside the circle.
    Box(
        modifier = Modifier
            .size(FOLD_BUTTON_SIZE_DP.dp)
            .clip(CircleShape)
            .clickable(
                role = Role.Button,
                onClickLabel = label,
                onClick = onToggle,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = label,
            modifier = Modifier.rotate(angle),
            tint = SuperAppTheme.colors.textSecondary,
        )
    }
}

@Composable
private fun AiccDuplicatesBadge(
    thread: AiccRoomThread,
    host: AiccSessionHost,
) {
    // When duplicates() gives null the badge emits nothing at all, so the row lays out as if there
    // were no badge.
    val count = AiccRelatedContacts.duplicates(thread) ?: return
    val label = stringResource(Res.string.aicc_chat_session_duplicates, count)
    val badgeStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
    // Keyed on host and thread so the click lambda keeps its identity across recompositions and is
    // rebuilt only when either changes.
    val open = remember(host, thread) { { host.onRelated(thread.interactionId) } }
    Text(
        text = label,
        style = badgeStyle,
        modifier = Modifier
            .clip(RoundedCornerShape(DUPLICATES_BADGE_SHAPE_RADIUS_DP.dp))
            .background(SuperAppTheme.colors.warning.copy(alpha = 0.24f))
            .clickable(onClickLabel = label, role = Role.Button, onClick = open)
            .padding(horizontal = DUPLICATES_BADGE_HORIZONTAL_PADDING_DP.dp),
        color = SuperAppTheme.colors.textPrimary,
        maxLines = 1,
    )
}

@Composable
private fun MaximizeButton(
    maximized: Boolean,
    onClick: () -> Unit,
) {
    val label = stringResource(
        if (maximized) Res.string.aicc_chat_session_restore else Res.string.aicc_chat_session_maximize,
    )
    // The same source goes to clickable, so hover is tracked on the clickable area; with
    // indication set to null this hover tint is the only press or hover feedback.
    val source = remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()
    BackofficeTooltip(label) {
        val glyphColor = SuperAppTheme.colors.textSecondary
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(glyphColor.copy(alpha = if (hovered) 0.12f else 0f))
                .clickable(
                    interactionSource = source,
                    indication = null,
                    role = Role.Button,
                    onClickLabel = label,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(Modifier.size(14.dp)) {
                val w = size.width
                val h = size.height
                // Converted per density so the glyph's line weight matches across screens.
                val stroke = 1.5.dp.toPx()
                // Left, top and right edges; the bottom edge is drawn only when maximized.
                drawLine(glyphColor, Offset(0f, h / 2), Offset(0f, 0f), stroke)
                drawLine(glyphColor, Offset(0f, 0f), Offset(w, 0f), stroke)
                drawLine(glyphColor, Offset(w, 0f), Offset(w, h / 2), stroke)
                if (maximized) drawLine(glyphColor, Offset(w, h), Offset(0f, h), stroke)
            }
        }
    }
}
