package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Immutable

/**
 * Приказ вернуть поле поиска контрагента.
 *
 * - **serial** — порядковый номер приказа.
 * - **roomId / sessionId** — комната и сессия, к которым он относится.
 */
@Immutable
data class AiccRebound(
    val serial: Int,
    val roomId: String,
    val sessionId: String,
)
