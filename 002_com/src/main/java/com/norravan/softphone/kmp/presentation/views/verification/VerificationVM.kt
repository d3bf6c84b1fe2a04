/*
 * Exposes a read-only state stream whose contragent field follows each value from the injected use
 * case's flow. Collection starts at construction and lasts until the view model scope is
 * cancelled.
 */
package com.norravan.softphone.kmp.presentation.views.verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VerificationVM(
    private val getUserContragentUseCase: GetUserContragentUseCase
): ViewModel() {
    private val _state = MutableStateFlow(VerificationVMState())

    val state: StateFlow<VerificationVMState> = _state

    init {
        viewModelScope.launch {
            launch {
                getUserContragentUseCase().collect {
                    // A null emission clears the contragent rather than keeping the previous one.
                    _state.value = _state.value.copy(
                        contragent = it?.contragent
                    )
                }
            }
        }
    }
}
