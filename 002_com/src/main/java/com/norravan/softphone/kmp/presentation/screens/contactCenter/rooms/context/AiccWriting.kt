package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Комната [roomId], адрес [address] и необязательный [contragentId]. */
internal data class AiccWriting(
    val roomId: String,
    val address: String,
    val contragentId: String?,
)
