/*
 * Drives the what's-new screen: a settings collector started at construction mirrors the
 * updated-design flag into state, and UI events arrive through obtainEvent. Toggling the design
 * only calls the setter use case, and the new value reaches state back through the settings flow.
 * Skip and Finish both record the current catalog version as seen, then emit a one-shot navigation
 * event.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.core.useCase.app.SetUpdatedDesignEnabledUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WhatsNewVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setUpdatedDesignEnabledUseCase: SetUpdatedDesignEnabledUseCase,
    private val resolveWhatsNewGateUseCase: ResolveWhatsNewGateUseCase,
) : ViewModel(), EventHandler<WhatsNewVMEvent> {

    /**
     * Makes the leaving check and set atomic, even when two launched coroutines race to leave.
     */
    private val leaveMutex = Mutex()
    // Set once the screen starts leaving, so repeated Skip/Finish events are ignored
    private var leaving = false

    /**
     * A buffered channel keeps NavigateToMain until the screen collects it, and each event goes to
     * only one collector.
     */
    private val _uiEvents = Channel<WhatsNewUiEvent>(Channel.BUFFERED)
    val uiEvents: Flow<WhatsNewUiEvent> = _uiEvents.receiveAsFlow()

    private val _state = MutableStateFlow(WhatsNewVMState())
    val state: StateFlow<WhatsNewVMState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            getAppSettingsUseCase().collect {
                _state.value = _state.value.copy(isUpdatedDesignEnabled = it.isUpdatedDesignEnabled)
            }
        }
    }

    override fun obtainEvent(event: WhatsNewVMEvent) {
        when (event) {
            // Both events share one exit path, so a second tap of either does nothing.
            WhatsNewVMEvent.Skip, WhatsNewVMEvent.Finish -> markSeenAndLeave()
            is WhatsNewVMEvent.SetUpdatedDesignEnabled -> setUpdatedDesignEnabled(event.enabled)
        }
    }

    private fun setUpdatedDesignEnabled(enabled: Boolean) {
        viewModelScope.launch {
            setUpdatedDesignEnabledUseCase(enabled)
        }
    }

    private fun markSeenAndLeave() {
        viewModelScope.launch {
            leaveMutex.withLock {
                if (leaving) return@withLock
                leaving = true
                // Runs before the navigation event is sent, so the screen is left only after this
                // version is recorded.
                resolveWhatsNewGateUseCase.markSeen(WhatsNewCatalog.CURRENT_VERSION)
                _uiEvents.send(WhatsNewUiEvent.NavigateToMain)
            }
        }
    }
}
