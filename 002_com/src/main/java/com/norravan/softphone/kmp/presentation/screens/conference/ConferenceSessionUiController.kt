/*
 * Holds the conference view model for the session and tracks which owners currently show the
 * conference screen, exposing both as state flows. leaveSession does nothing until attach has
 * supplied a view model, and clear resets everything.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConferenceSessionUiController {
    private val _viewModel = MutableStateFlow<ConferenceVM?>(null)
    val viewModel: StateFlow<ConferenceVM?> = _viewModel.asStateFlow()

    /**
     * A set, so showing the same owner twice counts once and a single hideScreen removes it.
     */
    private val visibleScreens = mutableSetOf<Any>()
    private val _isScreenVisible = MutableStateFlow(false)
    val isScreenVisible: StateFlow<Boolean> = _isScreenVisible.asStateFlow()

    fun attach(viewModel: ConferenceVM) {
        _viewModel.value = viewModel
    }

    fun leaveSession() {
        _viewModel.value?.obtainEvent(ConferenceVMEvent.LeaveRoom)
    }

    fun showScreen(owner: Any) {
        visibleScreens += owner
        _isScreenVisible.value = true
    }

    fun hideScreen(owner: Any) {
        visibleScreens -= owner
        // Stays true until every shown owner has hidden: show A and B, hide A, and the flag is
        // still true.
        _isScreenVisible.value = visibleScreens.isNotEmpty()
    }

    fun clear() {
        _viewModel.value = null
        visibleScreens.clear()
        _isScreenVisible.value = false
    }
}
