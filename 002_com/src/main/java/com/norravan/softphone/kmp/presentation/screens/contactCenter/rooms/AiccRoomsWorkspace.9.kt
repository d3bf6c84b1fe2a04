package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import kotlinx.coroutines.delay
import kotlin.time.TimeSource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_notify_open
import org.jetbrains.compose.resources.stringResource

private val SESSION_NOTICE_BORDER = Color(0xFFB2C8D4)

private const val SESSION_NOTICE_AUTO_HIDE_MS = 7_000L

/**
 * Room session notice rendered as a lightweight toast. It dismisses itself after a timer
 * that pauses while the card is hovered or focused.
 */
@Composable
private fun SessionNoticeToast(
    key: String,
    title: String,
    text: String,
    channel: String?,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Shared by hoverable and clickable, so isHovered reflects the pointer over the whole card.
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    var isFocused by remember { mutableStateOf(false) }
    // Keyed on key, so a new notice starts again at 7,000 ms, while recomposition keeps the
    // remaining time.
    var remaining by remember(key) { mutableLongStateOf(SESSION_NOTICE_AUTO_HIDE_MS) }
    val isPaused = isHovered || isFocused

    // Changing isPaused cancels the running timer, and the finally block records the time it used.
    // For example, hovering at 3,000 ms leaves 4,000 ms, and the delay resumes with that.
    LaunchedEffect(key, isPaused) {
        // While hovered or focused no timer runs, so remaining stays frozen.
        if (isPaused) return@LaunchedEffect
        // A monotonic mark means changes to the wall clock do not alter the elapsed time.
        val mark = TimeSource.Monotonic.markNow()
        try {
            delay(remaining)
            onDismiss()
        } finally {
            // Keep the unused time so the timer resumes where it stopped.
            remaining = (remaining - mark.elapsedNow().inWholeMilliseconds).coerceAtLeast(0L)
        }
    }

    val shape = RoundedCornerShape(8.dp)
    // Shadow comes before clip so the shadow is not cut off; clip comes before background and
    // clickable so both follow the rounded corners.
    Column(
        modifier = Modifier
            .width(260.dp)
            .shadow(elevation = 6.dp, shape = shape)
            .clip(shape)
            .background(SuperAppTheme.cardSurface)
            .border(1.dp, SESSION_NOTICE_BORDER, shape)
            .hoverable(interactionSource = interactionSource)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onDismiss,
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The glyph is shown only when a channel is given, and the title then sits beside it.
            if (channel != null) AiccChannelGlyph(channel, size = 16.dp)
            Text(
                text = title,
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
            )
        }
        Text(
            text,
            color = SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = 13.sp),
        )
        val openLabel = stringResource(Res.string.aicc_rooms_notify_open)
        // This clickable takes the tap, so tapping the label runs onOpen rather than the card's
        // onDismiss.
        Text(
            openLabel,
            modifier = Modifier
                .padding(top = 4.dp)
                .clip(RoundedCornerShape(4.dp))
                .clickable(role = Role.Button, onClick = onOpen),
            color = SuperAppTheme.elementBrand,
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium),
        )
    }
}
