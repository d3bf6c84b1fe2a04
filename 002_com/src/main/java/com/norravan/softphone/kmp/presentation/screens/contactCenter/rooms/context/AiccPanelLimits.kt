package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * Ширины панели: по умолчанию, минимальная и максимальная.
 */
data class AiccPanelLimits(
    val defaultWidth: Int,
    val minWidth: Int,
    val maxWidth: Int,
)
