package com.norravan.softphone.core.model.aicc.groups

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Errors that can occur when saving a group. */
sealed interface AiccGroupSaveError {
    data object NameTaken : AiccGroupSaveError
    data object UnknownUsers : AiccGroupSaveError
    data object BaseDown : AiccGroupSaveError
    /**
     * Catch-all for failures without a specific case; keeps the underlying failure.
     */
    data class Other(val failure: AiccFailure) : AiccGroupSaveError
}
