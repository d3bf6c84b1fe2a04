/*
 * Three callbacks with no arguments and no results: shown, hidden and retry.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

public interface AiccMonitoringActions {
    public fun onShown()

    public fun onHidden()

    public fun retry()
}
