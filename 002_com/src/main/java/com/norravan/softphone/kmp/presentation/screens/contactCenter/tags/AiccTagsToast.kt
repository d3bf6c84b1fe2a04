package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * A short-lived confirmation.
 *
 * [Done] carries the [AiccTagsToastKind] of a successful mutation, and [Failed] carries the
 * [AiccFailure] of a rejected call.
 */
sealed interface AiccTagsToast {
    /**
     * Data class equality means two Done toasts of the same kind compare equal.
     */
    data class Done(val kind: AiccTagsToastKind) : AiccTagsToast
    data class Failed(val failure: AiccFailure) : AiccTagsToast
}
