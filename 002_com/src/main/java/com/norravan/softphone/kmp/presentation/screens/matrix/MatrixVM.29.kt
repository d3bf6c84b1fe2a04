package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

  private val matrixNotificationService: MatrixNotificationService = get()

  private val _state = MutableStateFlow(MatrixVMState())

  private enum class BackofficeLoginOutcome {
    STARTED,
    RETRYABLE,
    NO_SESSION,
    ACCESS_DENIED
  }

  private fun handleOwnDisplayNameResult(trimmed: String, result: Result<Unit>) {
    _state.update {
      it.copy(
        isUpdatingOwnDisplayName = false,
        error = result.exceptionOrNull()?.message,
        ownDisplayName = if (result.isSuccess) trimmed else it.ownDisplayName,
      )
    }
  }

  private fun handleCreateRoomResult(isDirect: Boolean, result: Result<String>) {
    // Only group rooms are marked and direct chats skip the notification service. The !! holds
    // because isSuccess was checked first.
    if (!isDirect && result.isSuccess) {
      matrixNotificationService.markGroupRoomCreated(result.getOrNull()!!)
    }
    _state.update {
      it.copy(
        isCreatingRoom = false,
        error = result.exceptionOrNull()?.message,
      )
    }
  }

  private fun handleCreateDirectChatResult(result: Result<Unit>) {
    _state.update { it.copy(isCreatingRoom = false, error = result.exceptionOrNull()?.message) }
  }

  private fun handleCreateGroupChatResult(result: Result<String>) {
    if (result.isSuccess) {
      matrixNotificationService.markGroupRoomCreated(result.getOrNull()!!)
    }
    _state.update { it.copy(isCreatingRoom = false, error = result.exceptionOrNull()?.message) }
  }

  private fun handleVoiceCallResult(result: Result<Unit>) {
    // Only a failure with a non-null message touches state, so a success leaves an earlier error
    // in place.
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(error = err) }
    }
  }

  private fun handleVideoCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(error = err) }
    }
  }

  private fun handleAnswerCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(error = err) }
    }
  }

  private fun handleHangupCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(error = err) }
    }
  }
}
