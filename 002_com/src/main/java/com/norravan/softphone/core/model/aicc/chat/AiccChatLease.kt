package com.norravan.softphone.core.model.aicc.chat

/**
 * Lease held by a caller until it calls [release].
 */
interface AiccChatLease {
    /**
     * The lease stays held until its holder calls this.
     */
    fun release()
}
