/*
 * Names the two switches that AiccAiDraftChange.Toggle sets to true or false.
 */
package com.norravan.softphone.core.model.aicc.connectors

enum class AiccAiToggle {
    ANSWERS,
    HINTS
}
