package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.graphics.Color

/** Colors the styled bodies draw from. */
class AiccRichStyles(
    val link: Color,
    val muted: Color,
    val chip: Color,
    val chipText: Color,
    val code: Color,
)
