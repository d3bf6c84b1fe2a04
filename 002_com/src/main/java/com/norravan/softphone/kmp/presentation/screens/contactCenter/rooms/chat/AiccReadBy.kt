package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccAuthorLabel

/**
 * One participant's read receipt: the [reader] and the time [at] of the read.
 */
data class AiccReadBy(val reader: AiccAuthorLabel, val at: String)
