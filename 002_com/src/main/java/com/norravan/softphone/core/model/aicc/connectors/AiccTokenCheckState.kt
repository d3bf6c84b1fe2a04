/*
 * Tracks a token check's progress: idle, running, or finished and holding its verdict.
 */
package com.norravan.softphone.core.model.aicc.connectors

sealed interface AiccTokenCheckState {
    data object Idle : AiccTokenCheckState
    data object Checking : AiccTokenCheckState
    data class Done(val check: AiccTelegramTokenCheck) : AiccTokenCheckState
}
