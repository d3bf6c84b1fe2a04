package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Load state of one context section: Idle = not requested, Loading,
 * Ready with the loaded value, Failed with the failure.
 */
sealed interface AiccCtxLoad<out T> {
    /**
     * Idle, Loading and Failed carry no T, so with out T they fit any AiccCtxLoad<T>.
     */
    data object Idle : AiccCtxLoad<Nothing>
    data object Loading : AiccCtxLoad<Nothing>
    data class Ready<T>(val value: T) : AiccCtxLoad<T>
    data class Failed(val failure: AiccFailure) : AiccCtxLoad<Nothing>
}
