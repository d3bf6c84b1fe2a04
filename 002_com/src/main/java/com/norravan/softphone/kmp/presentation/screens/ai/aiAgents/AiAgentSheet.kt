/*
 * Defines two constants, NUMBER and MODES, with no fields, methods or state.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

internal enum class AiAgentSheet {
    NUMBER,
    MODES,
}
