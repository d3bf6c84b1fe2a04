/*
 * Exposes the user contragent as screen state: the use case's flow is mapped into
 * ShowcaseAllVMState and shared as a StateFlow tied to viewModelScope.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ShowcaseAllVM(
    private val getUserContragentUseCase: GetUserContragentUseCase
) : ViewModel() {

    /**
     * Holds a null userContragent until the first emission, and keeps upstream collected for 5000
     * ms after the last subscriber leaves, so a quick resubscribe reuses it.
     */
    val state: StateFlow<ShowcaseAllVMState> = flow {
        // The use case is called inside flow, so it runs only when collection starts, not when the
        // view model is constructed.
        emitAll(getUserContragentUseCase())
    }.map { ShowcaseAllVMState(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ShowcaseAllVMState()
        )
}
