package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile

/** One step of sending: the text draft, an optional file and the reply flag. */
data class AiccSendStep(
    /** Text body of the step. */
    val draft: String,
    /** Attached file, or null when there is none. */
    val file: AiccMatrixFile?,
    val withReply: Boolean,
)
