package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Одна кнопка rail: иконка, подпись, признак активности, обработчик
 * нажатия и признак разделителя [divided].
 */
internal class RailButton(
    val icon: ImageVector,
    val label: String,
    val active: Boolean,
    val onClick: () -> Unit,
    val divided: Boolean = false,
)
