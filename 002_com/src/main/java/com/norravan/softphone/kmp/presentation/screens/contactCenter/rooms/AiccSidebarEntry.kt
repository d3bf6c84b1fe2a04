package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable

/**
 * Запись сайдбара: комната [roomId], необязательный корень фокуса [focusRoot]
 * и порядковый номер [serial].
 */
@Immutable
data class AiccSidebarEntry(
    val roomId: String,
    val focusRoot: String?,
    val serial: Int,
)
