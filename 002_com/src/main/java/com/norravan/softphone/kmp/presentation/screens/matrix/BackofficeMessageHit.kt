package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage

/** One loaded message that matched the rooms-list search, with the room it was found in. */
data class BackofficeMessageHit(
    val roomId: String,
    val roomName: String,
    val message: MatrixMessage,
)
