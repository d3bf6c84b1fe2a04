/*
 * Turns auth info and the user record into the login-mode choice the screen shows, and runs
 * changes picked in a sheet. Each user action passes the state through a transition on
 * LoginModeUiState. apply stores the resulting state and, if that step carries a change, calls the
 * change use case in viewModelScope. Success updates state and refetches user data; failure
 * updates state and emits on failures.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.auth.isLoginModeSelfManaged
import com.norravan.softphone.core.useCase.auth.ChangeAuthMethodUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthInfoUseCase
import com.norravan.softphone.core.useCase.userContragent.FetchUserContragentDataUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginModeVM(
    private val getAuthInfo: GetAuthInfoUseCase,
    private val getUserContragent: GetUserContragentUseCase,
    private val changeAuthMethod: ChangeAuthMethodUseCase,
    private val fetchUserContragent: FetchUserContragentDataUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(LoginModeUiState())
    val state: StateFlow<LoginModeUiState> = _state.asStateFlow()

    /**
     * Buffered, so a failure sent while nothing collects is held until the UI starts collecting.
     */
    private val failureEvents = Channel<Unit>(Channel.BUFFERED)
    val failures: Flow<Unit> = failureEvents.receiveAsFlow()

    /**
     * Set from each user emission and passed into selected, so selection uses the latest email.
     */
    private var email: String? = null

    init {
        viewModelScope.launch {
            combine(
                flow { emitAll(getAuthInfo()) },
                flow { emitAll(getUserContragent()) }
            ) { info, user ->
                email = user?.user?.email
                // Yields null when no auth method is set or the mode is not self-managed for this
                // email.
                info.authMethod
                    ?.toChoice()
                    ?.takeIf { info.isLoginModeSelfManaged(email) }
            }.collect { choice ->
                _state.update { state ->
                    // While a change is awaiting confirmation, keep the current state
                    val pend = ((state.sheet as? LoginModeSheetUi.Shown)?.pending != null)
                    if (pend) state else state.copy(current = choice)
                }
            }
        }
    }

    fun openSheet() = _state.update { it.opened() }

    fun select(choice: LoginModeChoice) = apply(_state.value.selected(choice, email))

    fun confirm() = apply(_state.value.confirmed())

    fun cancelConfirm() = _state.update { it.confirmCancelled() }

    fun dismiss() = _state.update { it.dismissed() }

    private fun apply(step: LoginModeStep) {
        _state.value = step.state
        // A step with no change only replaces the state and starts no request.
        val target = step.change ?: return

        viewModelScope.launch {
            val result = changeAuthMethod(target.toAuthMethod())
            if (result.isSuccess) {
                _state.update { it.changed(target) }
                fetchUserContragent()
            }
            // On failure the state is rolled forward through changeFailed before the event is
            // sent.
            result.exceptionOrNull()?.let {
                _state.update { s -> s.changeFailed() }
                failureEvents.send(Unit)
            }
        }
    }
}
