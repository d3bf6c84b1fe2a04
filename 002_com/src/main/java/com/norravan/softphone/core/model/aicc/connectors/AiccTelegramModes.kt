/*
 * Names the two Telegram connection modes, which OPTIONS lists in that order.
 */
package com.norravan.softphone.core.model.aicc.connectors

object AiccTelegramModes {
    const val POLLING = "polling"
    const val WEBHOOK = "webhook"
    val OPTIONS = listOf(POLLING, WEBHOOK)
}
