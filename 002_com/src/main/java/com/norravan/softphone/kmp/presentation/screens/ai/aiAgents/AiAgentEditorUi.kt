/*
 * Carries everything an AI agent editor screen draws from as one immutable snapshot, so new state
 * is made with copies.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes

/**
 * Every field is required, so each new state must set all thirteen, including the nullable text
 * fields.
 */
data class AiAgentEditorUi(
    val title: String?,
    val isLoading: Boolean,
    val numberText: String?,
    val hasNumbers: Boolean,
    val modes: Set<AiAgentCallModes>,
    val name: String,
    val description: String,
    val voiceName: String?,
    val instructions: String,
    val canSave: Boolean,
    val isSaving: Boolean,
    val forwardFailed: Boolean,
    val updatedAt: String?
)
