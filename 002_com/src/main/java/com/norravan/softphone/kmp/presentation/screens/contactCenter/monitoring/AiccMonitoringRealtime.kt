/*
 * Realtime link modes; the timer flag counts only LIVE as running.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

enum class AiccMonitoringRealtime {
    LIVE, CONNECTING, POLLING
}
