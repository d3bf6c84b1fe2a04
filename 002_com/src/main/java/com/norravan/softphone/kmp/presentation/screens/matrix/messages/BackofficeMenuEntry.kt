package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixMessageAction

/**
 * Пункт меню действий. Если задан [blockedBy], пункт недоступен.
 */
data class BackofficeMenuEntry(
    val action: MatrixMessageAction,
    val blockedBy: BackofficeMenuBlock? = null,
) {
    /**
     * Derived only from blockedBy; there is no separate enabled flag.
     */
    val enabled get() = blockedBy == null
}
