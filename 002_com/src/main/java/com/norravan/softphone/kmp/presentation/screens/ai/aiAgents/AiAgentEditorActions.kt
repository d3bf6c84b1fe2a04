/*
 * Gathers the AI agent editor's callbacks into one value handed to the screen.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

/**
 * Only onBack is nullable, so a caller may leave back handling out.
 */
data class AiAgentEditorActions(
    val onBack: (() -> Unit)?,
    val onNameChange: (String) -> Unit,
    val onDescriptionChange: (String) -> Unit,
    val onOpenNumbers: () -> Unit,
    val onOpenModes: () -> Unit,
    val onOpenVoices: () -> Unit,
    val onOpenPrompt: () -> Unit,
    val onSave: () -> Unit,
)
