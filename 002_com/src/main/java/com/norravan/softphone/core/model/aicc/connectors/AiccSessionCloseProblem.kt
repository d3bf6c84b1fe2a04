/*
 * Sealed set of two session-close problems, so a when over it is exhaustive.
 */
package com.norravan.softphone.core.model.aicc.connectors

sealed interface AiccSessionCloseProblem {
    /**
     * Names the duration field and its allowed bounds.
     */
    data class OutOfRange(
        val field: AiccDurationField,
        val min: AiccDuration,
        val max: AiccDuration,
    ) : AiccSessionCloseProblem

    /** Предупреждение срабатывает слишком поздно. */
    data object WarnTooLate : AiccSessionCloseProblem
}
