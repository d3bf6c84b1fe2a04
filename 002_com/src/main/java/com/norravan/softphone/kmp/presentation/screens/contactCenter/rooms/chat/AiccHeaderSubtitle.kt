/*
 * Chat header subtitle: either a session count with an optional contragent count, or the label of
 * the leading owner.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccOwnerLabel

sealed interface AiccHeaderSubtitle {
    data class Sessions(val count: Int, val contragents: Int? = null) : AiccHeaderSubtitle
    data class LedBy(val owner: AiccOwnerLabel) : AiccHeaderSubtitle
}
