package com.norravan.softphone.core.model.aicc.chat

/** Which changes (edit, remove) are allowed for one message. */
data class AiccMessageChanges(
    val edit: Boolean,
    val remove: Boolean,
) {
    companion object {
        /**
         * Returned whenever a message fails any ownership or change-window check.
         */
        val NONE = AiccMessageChanges(edit = false, remove = false)
    }
}
