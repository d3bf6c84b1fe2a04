/*
 * Partial Telegram settings update whose fields all default to null.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccTelegramSettingsPatch(
    val mode: String? = null,
    val apiBase: String? = null,
    val botToken: String? = null,
)
