/*
 * Defines two constants, PROMPT and VOICE; their declaration order sets each ordinal.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

internal enum class AiAgentSubScreen {
    PROMPT,
    VOICE,
}
