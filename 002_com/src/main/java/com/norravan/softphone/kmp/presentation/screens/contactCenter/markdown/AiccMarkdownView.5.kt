package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.kmp.platform.isDesktop
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_markdown_copied
import torbeto.composeapp.generated.resources.aicc_markdown_copy
import org.jetbrains.compose.resources.stringResource

@Composable
private fun CodeView(
    text: String,
    st: AiccMarkdownStyle,
    decorate: (AnnotatedString) -> AnnotatedString,
) {
    // Hover is tracked on the whole block, so moving the pointer onto the button keeps the button
    // shown.
    val interaction = remember { MutableInteractionSource() }
    val hovered = interaction.collectIsHoveredAsState()

    // The copy button is laid over the block's top-right corner, inset from
    // the rounded edge. It is shown while the pointer rests on the block, and
    // always on platforms other than desktop.
    Box(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(st.codeFill)
                .hoverable(interaction),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding sits inside the scroll, so it scrolls with the code. Long lines scroll sideways
        // rather than wrap.
        Text(
            text = decorate(AnnotatedString(text)),
            modifier =
                Modifier.horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            style = st.text.copy(fontFamily = FontFamily.Monospace, fontSize = 13.sp),
            color = st.color,
        )
        // Declared after the text so it is drawn above it. The text reserves no room for it, so it
        // can cover the end of a long first line.
        CopyCodeButton(
            text = text,
            st = st,
            visible = hovered.value || !isDesktop(),
            modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
        )
    }
}

/** How long the "Copied" label stays before the copy label returns. */
private const val CopiedResetMillis = 1_500L

/**
 * Copies the code block's text to the clipboard.
 */
@Composable
private fun CopyCodeButton(
    text: String,
    st: AiccMarkdownStyle,
    visible: Boolean,
    modifier: Modifier,
) {
    val clipboard = LocalClipboardManager.current
    // A counter rather than a flag: a second click while "Copied" is still shown leaves copied
    // true, but still changes this key.
    var copies by remember { mutableIntStateOf(0) }
    var copied by remember { mutableStateOf(false) }
    var focused by remember { mutableStateOf(false) }

    // Puts the label back after a pause. Keyed on the count, so a repeated
    // copy starts the pause again.
    LaunchedEffect(copies) {
        // The count starts at zero, so the run on entering composition does nothing.
        if (copies > 0) {
            // Leaving composition cancels this wait before copied is reset.
            delay(CopiedResetMillis)
            copied = false
        }
    }

    val copyCode = stringResource(Res.string.aicc_markdown_copy)
    val codeCopied = stringResource(Res.string.aicc_markdown_copied)

    // The label itself is not part of the selectable text.
    DisableSelection {
        // Kept in the layout and made transparent while not shown.
        Text(
            text = if (copied) codeCopied else copyCode,
            style = st.text.copy(fontSize = 11.sp, lineHeight = 11.sp),
            color = st.color,
            modifier =
                modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(st.codeFill)
                    .clickable {
                        // The raw text is copied, not the decorated string, so styling added by
                        // decorate never reaches the clipboard.
                        clipboard.setText(AnnotatedString(text))
                        copies++
                        copied = true
                    }
                    .pointerHoverIcon(
                        if (visible && !focused) PointerIcon.Hand else PointerIcon.Default
                    )
                    .onFocusChanged { focused = it.isFocused }
                    .padding(horizontal = 6.dp, vertical = 3.dp)
                    .graphicsLayer { alpha = if (visible) 1f else 0f },
        )
    }
}
