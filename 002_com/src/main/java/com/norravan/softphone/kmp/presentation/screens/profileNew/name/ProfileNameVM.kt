/*
 * Backs the name-editing screen by loading the user's current full name, tracking edits and saving
 * the trimmed name through the repository. State flows out as ProfileNameUiState. Save outcomes go
 * out as one-shot events on saved and failures, each backed by a buffered channel so an event
 * waits until it is collected.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.name

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.repository.ProfileNameRepository
import com.norravan.softphone.core.useCase.userContragent.FetchUserContragentDataUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileNameVM(
    private val repository: ProfileNameRepository,
    private val getUserContragent: GetUserContragentUseCase,
    private val fetchUserContragent: FetchUserContragentDataUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(ProfileNameUiState())
    val state: StateFlow<ProfileNameUiState> = _state.asStateFlow()

    private val savedEvents = Channel<Unit>(Channel.BUFFERED)
    val saved: Flow<Unit> = savedEvents.receiveAsFlow()
    private val failureEvents = Channel<Unit>(Channel.BUFFERED)
    val failures: Flow<Unit> = failureEvents.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Waits for the first non-null contragent. A null user or fullName, or a flow that
            // ends without one, yields an empty name.
            val name = getUserContragent().firstOrNull { it != null }?.user?.fullName.orEmpty()
            // ifEmpty keeps any text typed before loading finished, while initial always takes the
            // loaded name.
            _state.update { it.copy(value = it.value.ifEmpty { name }, initial = name) }
        }
    }

    fun change(value: String) {
        // Edits are ignored while a save runs.
        if (!_state.value.saving) _state.update { it.copy(value = value) }
    }

    fun save() {
        val current = _state.value
        if (!current.canSave) return
        val fullName = current.value.trim()
        // saving is set before launching, so a repeated save call fails canSave and returns.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // Success sets value and initial to the saved name, so canSave stays false until the
            // next edit. Failure keeps the typed text.
            repository.save(fullName).fold(
                onSuccess = {
                    _state.update { it.copy(value = fullName, initial = fullName, saving = false) }
                    fetchUserContragent()
                    savedEvents.send(Unit)
                },
                onFailure = {
                    _state.update { it.copy(saving = false) }
                    failureEvents.send(Unit)
                },
            )
        }
    }
}
