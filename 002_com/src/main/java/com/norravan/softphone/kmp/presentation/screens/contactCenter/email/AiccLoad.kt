package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Loading, loaded or failed state of a fetched value. */
private sealed interface AiccLoad<out T> {
    /**
     * Loading and Failed are AiccLoad<Nothing>, so one value fits every type.
     */
    data object Loading : AiccLoad<Nothing>

    data class Ready<T>(val value: T) : AiccLoad<T>

    data class Failed(val failure: AiccFailure) : AiccLoad<Nothing>
}
