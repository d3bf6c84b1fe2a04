@file:JvmName("AiccAssistantApiKt")

package com.norravan.softphone.core_data.aicc.assistant

/**
 * Timeout override for [AiccAssistantApi.ask].
 */
const val AICC_ASK_TIMEOUT_MS = 60_000L

/** Visibility value "operators" for [AiccAssistantApi.joinAgent]. */
const val AICC_ASK_VISIBILITY_OPERATORS = "operators"
