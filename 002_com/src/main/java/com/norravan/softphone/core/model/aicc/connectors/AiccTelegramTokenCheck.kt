/*
 * Models the three outcomes of a Telegram token check: accepted with a username, rejected, or
 * unreachable.
 */
package com.norravan.softphone.core.model.aicc.connectors

sealed interface AiccTelegramTokenCheck {
    data class Ok(val username: String) : AiccTelegramTokenCheck

    data object Rejected : AiccTelegramTokenCheck

    data object Unreachable : AiccTelegramTokenCheck
}
