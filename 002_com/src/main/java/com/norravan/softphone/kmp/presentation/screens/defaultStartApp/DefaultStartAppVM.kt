package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppSelectionPendingUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the start app picked on the default-start-app screen; it is stored only by [saveSelection].
 */
class DefaultStartAppVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setDefaultStartAppUseCase: SetDefaultStartAppUseCase,
    private val setDefaultStartAppSelectionPendingUseCase: SetDefaultStartAppSelectionPendingUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(DefaultStartAppVMState())
    val state: StateFlow<DefaultStartAppVMState> = _state.asStateFlow()

    init {
        // Only the first settings value is taken, so a later emission never undoes the user's pick.
        viewModelScope.launch {
            val saved = getAppSettingsUseCase().first().defaultStartApp
            _state.update { it.copy(selectedMode = saved) }
        }
    }

    fun select(mode: StartAppModes) {
        _state.update { it.copy(selectedMode = mode) }
    }

    /** Stores the selected mode, settles the pending onboarding choice, then hands the mode on. */
    fun saveSelection(onSaved: (StartAppModes) -> Unit) {
        val mode = _state.value.selectedMode
        viewModelScope.launch {
            setDefaultStartAppUseCase(mode)
            setDefaultStartAppSelectionPendingUseCase(false)
            onSaved(mode)
        }
    }
}
