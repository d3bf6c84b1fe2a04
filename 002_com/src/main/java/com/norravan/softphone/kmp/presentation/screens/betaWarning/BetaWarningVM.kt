/*
 * Routes screen events from obtainEvent to two actions: accepting stores true through
 * SetBetaWaningAcceptUseCase, and closing calls exit on a platform configuration built with a null
 * argument. The state flow only ever holds the default BetaWarningVMState, since nothing here
 * writes to it.
 */
package com.norravan.softphone.kmp.presentation.screens.betaWarning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.app.SetBetaWaningAcceptUseCase
import com.norravan.softphone.kmp.platform.createPlatformConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BetaWarningVM(
    private val setBetaWaningAcceptUseCase: SetBetaWaningAcceptUseCase,
) : ViewModel(),
    EventHandler<BetaWarningVMEvent> {
    private val _state = MutableStateFlow(BetaWarningVMState())
    val state: StateFlow<BetaWarningVMState> = _state

    override fun obtainEvent(event: BetaWarningVMEvent) {
        when (event) {
            BetaWarningVMEvent.AcceptBetaWarning -> acceptBetaWarning()
            is BetaWarningVMEvent.CloseApp -> closeApp()
        }
    }

    private fun closeApp() {
        createPlatformConfiguration(null).exit()
    }

    private fun acceptBetaWarning() {
        // The use case runs in viewModelScope, so the write is cancelled if the view model is
        // cleared before it finishes.
        viewModelScope.launch {
            setBetaWaningAcceptUseCase.invoke(true)
        }
    }
}
