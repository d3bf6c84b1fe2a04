package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

// Copy button on code blocks: stays invisible until the block is hovered, the button is
// focused or the code has been copied once.
@Composable
private fun CopyCodeButtonContent(
    shown: Boolean,
    style: AiccMarkdownStyle,
    copyLabel: String,
    clipboard: ClipboardManager,
    text: String,
    focused: MutableState<Boolean>,
    copied: MutableState<Boolean>,
    copies: MutableIntState,
) {
    Box(
        modifier =
            Modifier
                .alpha(
                    if (shown || focused.value || copied.value) {
                        1f
                    } else {
                        0f
                    },
                )
                .size(28.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(style.codeFill)
                .onFocusChanged { focused.value = it.isFocused }
                .clickable(onClickLabel = copyLabel, role = Role.Button) {
                    clipboard.setText(AnnotatedString(text))
                    copied.value = true
                    // Counts every click, including repeats after copied is already true, so each
                    // copy is observable.
                    copies.intValue = copies.intValue + 1
                }
                .semantics {
                    // The icon has no description, so this label is the only one a screen reader
                    // announces.
                    contentDescription = copyLabel
                },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (copied.value) Icons.Rounded.Done else Icons.Rounded.ContentCopy,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = style.muted,
        )
    }
}

private fun DrawScope.drawTopAndLeftRules(line: Color) {
    // 1dp in pixels, e.g. 2 px at density 2.
    val hairline = 1.dp.toPx()
    drawRect(color = line, size = Size(size.width, hairline))
    drawRect(color = line, size = Size(hairline, size.height))
}

private fun DrawScope.drawRightAndBottomRules(line: Color) {
    val hairline = 1.dp.toPx()
    // Offset by one hairline so the rule stays inside the bounds: a 100×40 px area with a 2 px
    // hairline draws at x = 98 and y = 38.
    drawRect(color = line, topLeft = Offset(size.width - hairline, 0f), size = Size(hairline, size.height))
    drawRect(color = line, topLeft = Offset(0f, size.height - hairline), size = Size(size.width, hairline))
}
