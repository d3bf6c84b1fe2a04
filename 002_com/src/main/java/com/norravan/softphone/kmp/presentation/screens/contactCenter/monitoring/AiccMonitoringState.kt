/*
 * Holds monitoring state as an immutable value for Compose; a default instance has no snapshot or
 * failure, is not loading, and uses POLLING realtime.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringSnapshot

@Immutable
data class AiccMonitoringState(
    val snapshot: AiccMonitoringSnapshot? = null,
    val loading: Boolean = false,
    val failure: AiccFailure? = null,
    val realtime: AiccMonitoringRealtime = AiccMonitoringRealtime.POLLING,
)
