package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_assistant_copied
import torbeto.composeapp.generated.resources.aicc_assistant_copy
import torbeto.composeapp.generated.resources.aicc_assistant_thinking
import torbeto.composeapp.generated.resources.aicc_assistant_wait_hint
import org.jetbrains.compose.resources.stringResource

/** Generic in-progress indicator while the assistant turn runs. */
@Composable
private fun Thinking() {
    // Top alignment keeps the spinner level with the first text line rather than centred on both.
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
    // Keyed on text, so a new message starts with the copy icon rather than keeping a check mark
    // from copying an earlier one.
    var copied by remember(text) { mutableStateOf(false) }

    // Reset the copied state after a short delay.
    LaunchedEffect(copied) {
        // The effect also runs on the first composition and after each reset, when copied is
        // false, so only a true value starts the timer. Clicking again while it is still true
        // leaves the state unchanged, so the 1.5 s count is not restarted.
        if (copied) {
            // If the button leaves composition during this wait, the effect is cancelled and the
            // reset never runs.
            delay(1500)
            copied = false
        }
    }

    // One label serves as the tooltip text and the icon's content description, so both always show
    // the same state.
    val label = stringResource(
        if (copied) Res.string.aicc_assistant_copied else Res.string.aicc_assistant_copy,
    )
    BackofficeTooltip(label = label) {
        // The same source is passed to hoverable and clickable so both report to one interaction
        // stream. indication = null means a click draws no ripple.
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
