package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/**
 * Комната собеседника: порядковый номер [serial], [roomId] и необязательный [contragentId].
 */
@Immutable
data class AiccPartyRoom(
    val serial: Int,
    val roomId: String,
    val contragentId: String? = null,
)
