package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Template load lifecycle. */
sealed interface AiccTemplatesState {
    /**
     * Kept apart from Loading so "nothing requested yet" differs from "load in flight".
     */
    data object Idle : AiccTemplatesState
    data object Loading : AiccTemplatesState

    /** Loaded template choices and the time they were loaded at. */
    data class Loaded(
        val choices: List<AiccTemplateChoice>,
        val atMs: Long,
    ) : AiccTemplatesState

    /**
     * Holds the raw AiccFailure, whereas AiccTemplateList.Failed shows an AiccComposerProblem.
     */
    data class Failed(val failure: AiccFailure) : AiccTemplatesState
}
