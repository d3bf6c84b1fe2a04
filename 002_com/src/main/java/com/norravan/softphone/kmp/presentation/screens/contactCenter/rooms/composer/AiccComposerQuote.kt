package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccAuthorLabel

/** The quoted message attached to the composer: its author and text. */
data class AiccComposerQuote(val author: AiccAuthorLabel?, val text: String?)
