package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

/** Card state of a room shared into a chat: the loaded [room], or [missing] with an optional
 *  [failure], plus the [at] / [freshForMs] timing and the [liveSerial] / [relatedSerial] stamps. */
@Immutable
data class AiccSharedRoomCard(
    val roomId: String,
    val room: AiccRoom?,
    val missing: Boolean = false,
    val failure: AiccFailure? = null,
    val at: Long = 0L,
    val freshForMs: Long? = null,
    val liveSerial: Int = 0,
    val relatedSerial: Int = 0,
)
