package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Палитра сервисной комнаты. */
@Immutable
data class AiccServiceRoomColors(
    val background: Color,
    val border: Color,
    val hover: Color,
)
