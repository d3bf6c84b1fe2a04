/*
 * Keeps a conference view model store and UI controller whose lifetime can outlast the screen that
 * shows them. Attaching the UI stops any pending watcher. Detaching clears everything at once,
 * unless retention is on and a session is still joining, connected or closing. In that case a
 * main-thread watcher combines the view model's state with the controller's screen visibility. It
 * clears the host once the session has ended and no screen shows it, unless the UI reattached or
 * the view model changed in the meantime.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceSessionUiController
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ConferenceSessionHost(
    val retainActiveSessionOnUiDispose: Boolean = false,
) : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()
    val owner: ViewModelStoreOwner get() = this
    val controller: ConferenceSessionUiController = ConferenceSessionUiController()
    private var isUiAttached: Boolean = false
    private var detachedWatcherScope: CoroutineScope? = null
    private var detachedWatcherJob: Job? = null

    fun hasActiveSession(): Boolean {
        val vm = controller.viewModel.value ?: return false
        // A null view model counts as no session; otherwise only the state's current value is
        // checked, not observed.
        return hasActiveOrClosingSession(vm.state.value)
    }

    fun onUiAttached() {
        isUiAttached = true
        cancelDetachedWatcher()
    }

    fun onUiDetached() {
        isUiAttached = false
        cancelDetachedWatcher()
        // With retention off, or with nothing in progress, detaching releases the view model and
        // store right away.
        if (!retainActiveSessionOnUiDispose || !hasActiveSession()) {
            clear()
            return
        }

        // Captured so the watcher can later tell whether the controller was given a different view
        // model.
        val observedVm: ConferenceVM = controller.viewModel.value ?: return
        // Each detach gets its own scope, so cancelDetachedWatcher can stop it without touching
        // other work.
        val watcherScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        detachedWatcherScope = watcherScope
        // Keep the session alive while detached; clear it once it has ended and no screen shows it.
        detachedWatcherJob = watcherScope.launch {
            try {
                combine(observedVm.state, controller.isScreenVisible) { state, isVisible ->
                    !hasActiveOrClosingSession(state) && !isVisible
                }.first { finished -> finished }

                // Skip clearing if the UI reattached or a new view model replaced the observed one
                // while waiting.
                if (!isUiAttached && controller.viewModel.value === observedVm) {
                    clear()
                }
            } finally {
                // Reset the fields only if they still point at this watcher, since a later detach
                // may have installed its own.
                if (detachedWatcherScope === watcherScope) {
                    detachedWatcherScope = null
                    detachedWatcherJob = null
                }
                watcherScope.cancel()
            }
        }
    }

    private fun cancelDetachedWatcher() {
        detachedWatcherJob?.cancel()
        detachedWatcherJob = null
        detachedWatcherScope?.cancel()
        detachedWatcherScope = null
    }

    /**
     * Example: a DISCONNECTED state with no pending join and no closing flag returns false, which
     * the watcher treats as ended.
     */
    private fun hasActiveOrClosingSession(state: ConferenceUiState): Boolean {
        return state.isClosingSession ||
            state.isJoiningRoomId != null ||
            state.connectionState == ConferenceConnectionState.CONNECTING ||
            state.connectionState == ConferenceConnectionState.CONNECTED ||
            state.connectionState == ConferenceConnectionState.RECONNECTING
    }

    fun clear() {
        // Stops the watcher before the controller and every view model in the store are released.
        cancelDetachedWatcher()
        controller.clear()
        viewModelStore.clear()
    }
}
