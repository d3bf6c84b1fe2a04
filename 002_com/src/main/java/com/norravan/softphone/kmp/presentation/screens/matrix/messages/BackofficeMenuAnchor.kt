package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.unit.IntOffset

/**
 * Точка привязки меню: правый верхний угол карточки, место под её правым краем
 * или точка курсора (контекстное меню).
 */
sealed interface BackofficeMenuAnchor {
    data object TopEnd : BackofficeMenuAnchor
    data object BelowEnd : BackofficeMenuAnchor
    /**
     * Offset is relative to the anchor's top-left corner, not to the window.
     */
    data class AtPoint(val offset: IntOffset) : BackofficeMenuAnchor
}
