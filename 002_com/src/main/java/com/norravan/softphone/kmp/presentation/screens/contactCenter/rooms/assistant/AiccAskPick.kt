package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Immutable

/** Выбор для @-вопроса: [id] и необязательные [latest] и [client]. */
@Immutable
data class AiccAskPick(
    val id: String,
    val latest: String?,
    val client: String?,
)
