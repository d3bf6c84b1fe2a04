package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Visuals for the markdown viewer (blocks and inline spans): body text style, foreground, link,
 * muted, code fill and line colours. Defaults come from [AiccMarkdownDefaults.style].
 */
@Immutable
data class AiccMarkdownStyle(
    val text: TextStyle,
    val color: Color,
    val link: Color,
    val muted: Color,
    val codeFill: Color,
    val line: Color,
)
