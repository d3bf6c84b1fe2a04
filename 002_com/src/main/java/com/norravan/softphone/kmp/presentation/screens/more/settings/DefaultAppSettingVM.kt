/*
 * Maps the repository's selected default app into screen state and sends user choices back through
 * the repository.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.app.DefaultApp
import com.norravan.softphone.core.repository.DefaultAppRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Owns the mutation for default-app-after-login. The selected value is read
 * from the repository and changes go through it.
 */
class DefaultAppSettingVM(
    private val repository: DefaultAppRepository,
) : ViewModel() {

    /**
     * Starts unloaded. The first emission sets loaded to true even when the selection is null, and
     * collection stops five seconds after the last subscriber leaves.
     */
    val state: StateFlow<DefaultAppSettingState> =
        repository.selected
            .map { DefaultAppSettingState(selected = it, loaded = true) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS), DefaultAppSettingState())

    /**
     * The new choice reaches state only through the repository's flow.
     */
    fun select(app: DefaultApp) {
        viewModelScope.launch { repository.select(app) }
    }

    private companion object {
        const val STOP_TIMEOUT_MS = 5_000L
    }
}
