package com.norravan.softphone.kmp.infrastructure

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the app's main window is visible and focused, as the window last reported it. */
object AppWindowFocus {
    private val _focused = MutableStateFlow(false)
    val focused: StateFlow<Boolean> = _focused.asStateFlow()

    fun setFocused(focused: Boolean) {
        _focused.value = focused
    }
}
