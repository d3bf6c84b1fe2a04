package com.norravan.softphone.core.model.aicc.monitoring

/**
 * Result of processing a delta: a snapshot to apply, a full resync, or nothing.
 */
sealed interface AiccMonitoringDeltaOutcome {
    /** The resulting snapshot to apply. */
    data class Apply(val snapshot: AiccMonitoringSnapshot) : AiccMonitoringDeltaOutcome

    /** A full re-fetch is needed, for the given [reason]. */
    data class Resync(val reason: String) : AiccMonitoringDeltaOutcome

    /** Nothing to apply. */
    data object Skip : AiccMonitoringDeltaOutcome
}
