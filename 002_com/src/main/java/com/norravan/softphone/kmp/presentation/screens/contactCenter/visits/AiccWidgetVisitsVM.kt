/*
 * Adapts the visits controller to the Android ViewModel lifecycle, exposing its state stream and
 * its action interface.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.AiccWidgetVisitsRepository
import com.norravan.softphone.core.utils.currentTimeMillis
import kotlinx.coroutines.flow.StateFlow

class AiccWidgetVisitsVM(
    repository: AiccWidgetVisitsRepository,
    accounts: AiccSessionAccounts,
    live: AiccLiveFeed,
) : ViewModel() {
    /**
     * Coroutines started on viewModelScope are cancelled when the ViewModel is cleared; accountIds
     * is a lambda, so accounts are read anew on each call.
     */
    private val controller = AiccWidgetVisitsController(
        scope = viewModelScope,
        repository = repository,
        clock = ::currentTimeMillis,
        accountIds = { accounts.accounts() },
        live = live,
    )

    val state: StateFlow<AiccWidgetVisitsState> = controller.state
    /**
     * Hands out the controller itself, typed as its action interface.
     */
    val actions: AiccWidgetVisitsActions get() = controller
}
