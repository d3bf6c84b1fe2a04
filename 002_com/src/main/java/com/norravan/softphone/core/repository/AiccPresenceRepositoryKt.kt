package com.norravan.softphone.core.repository

const val AICC_FORGET_WAIT_MS = 3_000L

/** Задержка до входа по умолчанию, мс. */
const val AICC_ENTER_AFTER_MS = 1_500L

/** Задержка до входа после успешного наблюдения, мс. */
const val AICC_ENTER_AFTER_OBSERVED_MS = 8_000L

/** Задержка до входа по состоянию наблюдения. null — пока не входить. */
fun aiccEnterDelay(
    state: AiccObserveState?,
    afterMs: Long = AICC_ENTER_AFTER_MS,
    afterObservedMs: Long = AICC_ENTER_AFTER_OBSERVED_MS,
): Long? =
    when (state) {
        // No observe state at all: enter after the default 1.5 s.
        null -> afterMs
        // Observation failed, so there is nothing to wait for: enter at once.
        AiccObserveState.FAILED -> 0
        AiccObserveState.DONE -> afterObservedMs
        AiccObserveState.PENDING -> null
    }

private const val NOT_FOUND = 404
