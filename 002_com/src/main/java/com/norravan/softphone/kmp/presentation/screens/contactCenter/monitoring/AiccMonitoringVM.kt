/*
 * Wraps the monitoring controller in an Android ViewModel so its coroutines run in viewModelScope
 * and stop when the ViewModel is cleared. The screen reads the controller's StateFlow as state and
 * sends input back through the same controller instance, exposed as AiccMonitoringActions.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLib
import com.norravan.softphone.core.repository.AiccMonitoringRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.utils.currentTimeMillis

import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.TimeZone

class AiccMonitoringVM(
    repository: AiccMonitoringRepository,
    accounts: AiccSessionAccounts,
    live: AiccLiveFeed
) : ViewModel() {

    /**
     * Accounts, clock and timezone are passed as functions, so they are read again each time the
     * controller calls them.
     */
    private val controller = AiccMonitoringController(
        viewModelScope,
        repository,
        { accounts.accounts() },
        live,
        ::currentTimeMillis,
        {
            AiccMonitoringLib.screenTimezone(
                null,
                TimeZone.currentSystemDefault().id,
                currentTimeMillis()
            )
        }
    )

    val state: StateFlow<AiccMonitoringState> = controller.state
    val actions: AiccMonitoringActions get() = controller
}
