/*
 * Adapts a session style store into a function value that can be passed wherever a style-selection
 * callback is expected.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyleStore

/** Passes the chosen session style to the store. */
internal class AiccChatChooseStyle(private val store: AiccSessionStyleStore)
    : (AiccSessionStyle) -> Unit {
    /**
     * No checks here; repeated choices all reach the store.
     */
    override fun invoke(style: AiccSessionStyle) { store.choose(style) }
}
