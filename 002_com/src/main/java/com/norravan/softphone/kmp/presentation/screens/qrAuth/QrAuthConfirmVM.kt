package com.norravan.softphone.kmp.presentation.screens.qrAuth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.auth.LoginOnAnotherDeviceUseCase
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QrAuthConfirmVM(
    private val loginOnAnotherDeviceUseCase: LoginOnAnotherDeviceUseCase,
) : ViewModel(),
    EventHandler<QrAuthConfirmVMEvent> {
    private val _viewState = MutableStateFlow(QrAuthConfirmVMState())
    val viewState: StateFlow<QrAuthConfirmVMState> = _viewState.asStateFlow()

    override fun obtainEvent(event: QrAuthConfirmVMEvent) {
        when (event) {
            is QrAuthConfirmVMEvent.ConfirmLogin -> confirmLogin(event.token)
        }
    }

    private fun confirmLogin(token: String) {
        // Clears isCompleted and the success flag first, so the result of an earlier attempt is not
        // shown while this one loads.
        _viewState.update {
            it.copy(
                loadingState = LoadingStates.LOADING,
                isSuccess = false,
                isCompleted = false,
            )
        }
        viewModelScope.launch {
            // Wait 1.5 seconds before confirming the login
            delay(1500)

            val result =
                loginOnAnotherDeviceUseCase.invoke(
                    token,
                )
            // A successful call can still carry false, and that is reported as a failed login.
            result.onSuccess { isLoggedIn ->
                _viewState.update {
                    it.copy(
                        loadingState = LoadingStates.LOADED,
                        isSuccess = isLoggedIn,
                        isCompleted = true,
                    )
                }
            }
            // A failure is logged and shown like a rejected login. Both paths set isCompleted, so the
            // screen always leaves the loading state.
            result.onFailure { e ->
                log.e("QrAuthConfirmVM") { "Error logging in on another device ${e.message}" }
                _viewState.update {
                    it.copy(
                        loadingState = LoadingStates.LOADED,
                        isSuccess = false,
                        isCompleted = true,
                    )
                }
            }
        }
    }
}
