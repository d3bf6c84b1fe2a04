package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/**
 * Состояние боковых панелей: открыта ли «О контакте», выбранный боковой вид,
 * открытые вкладки пары и ширины панелей.
 */
@Immutable
data class AiccPanelsState(
    val aboutOpen: Boolean = false,
    val sideView: AiccSideView = AiccSideView.ABOUT,
    val pairOpen: Map<AiccPairTab, Boolean> = AiccPanels.BOTH_OPEN,
    val widths: Map<AiccPanelId, Int> = AiccPanels.defaultWidths(),
)
