package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Plain mutable flag; null until set. */
internal class AiccEndSeen {
    /**
     * Null means not yet set. False and true are both set states.
     */
    var shown: Boolean? = null
}
