package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.BackofficeProtectedApiException
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    private val sipManager: SipManager = get()
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase = get()

    /**
     * Kept so the reconnect retry can be cancelled.
     */
    private var reconnectRetryJob: Job? = null // ← Job del retry, para cancelarlo


    private val _state = MutableStateFlow(MatrixVMState())
    private val matrixSessionMutex = Mutex()
    private val openedRooms = mutableSetOf<String>()
    private val presenceWatched = mutableSetOf<String>()
    private val mediaCache = LinkedHashMap<String, ByteArray>()
    private val mediaInFlight = mutableMapOf<String, Deferred<ByteArray>>()
    private val mediaMutex = Mutex()
    private val avatarMxcCache = mutableMapOf<String, String>()
    private val matrixDisplayNameCache = mutableMapOf<String, String>()
    
    /**
     * Endpoint generation counter. Access-denied handling acts only when its generation equals
     * this value.
     */
    private var matrixEndpointGeneration: Long = 0L

    /**
     * Recomputed from the current remote config on every call. A null result means no Matrix
     * endpoint.
     */
    private fun matrixEndpoint(): BackOfficeMatrixEndpoint? =
        resolveBackOfficeTabs(
            false,
            getRemoteConfigUseCase(),
            false,
        ).matrixEndpoint

    private fun hasMatrixEndpoint(): Boolean = matrixEndpoint() != null
    /**
     * Generation whose access denial was already handled, or null if none has been.
     */
    private var protectedAccessDeniedGeneration: Long? = null

  private val matrixNotificationService: MatrixNotificationService = get()

  /** Result of a BackOffice-driven Matrix login attempt. */
  private enum class BackofficeLoginOutcome {
      STARTED,
      RETRYABLE,
      NO_SESSION,
      ACCESS_DENIED,
  }

  /**
   * Drops the Matrix session when the BackOffice identity can't be verified,
   * wipes every cached room, media and directory entry and resets the state.
   */
  private suspend fun rejectUnverifiableBackofficeAuth(
      message: String,
      outcome: BackofficeLoginOutcome,
  ): BackofficeLoginOutcome {
      invalidateBackofficeDirectoryRefresh()

      // Logs out only when a session or user id exists. A logout failure is logged and the local
      // state is wiped anyway.
      if (sipManager.isMatrixLoggedIn() || sipManager.getMatrixUserId() != null) {
          awaitMatrixSessionCommand(reconcileLateCompletion = false) { result ->
              sipManager.logoutMatrix { logoutResult ->
                  logoutResult.fold(
                      onSuccess = { result(Result.success(Unit)) },
                      onFailure = { error -> result(Result.failure(error)) },
                  )
              }
          }.onFailure { error ->
              DiagLog.e("MatrixVM", "no se pudo cerrar la sesión Matrix sin identidad verificada: ${error.message}")
          }
      }

      matrixNotificationService.setIdentityVerified(false)
      clearRoomsOnScreen()
      matrixNotificationService.setBackofficePeople(emptyMap())
      openedRooms.clear()
      presenceWatched.clear()
      avatarMxcCache.clear()
      matrixDisplayNameCache.clear()
      MatrixBitmapCache.clear()
      // Pending media downloads are cancelled, then the in-flight and cached media maps are
      // emptied under the same lock that guards them.
      mediaMutex.withLock {
          mediaInFlight.values.forEach { it.cancel() }
          mediaInFlight.clear()
          mediaCache.clear()
      }
      _state.update {
          it.copy(
              matrixConnectionState = if (outcome ==
                  BackofficeLoginOutcome.NO_SESSION
              ) {
                  MatrixConnectionState.Disconnected
              } else {
                  MatrixConnectionState.Error(message)
              },
              errorOrNull = message,
              error = message,
              isLoading = false,
              rooms = emptyList(),
              messages = emptyList(),
              filteredMessages = null,
              openRoomMessages = emptyList(),
              roomMembers = emptyList(),
              selectedRoomId = null,
              openRoomName = null,
              showRoomDetails = false,
              forwardedIds = emptySet(),
              forwardMode = false,
              currentMatchIndex = emptyMap(),
              totalMatches = emptyMap(),
              isSearchActive = false,
              reactions = emptyMap(),
              typingUsers = emptyMap(),
              onlineUserIds = emptySet(),
              replyTo = null,
              avatarMxcCache = emptyMap(),
              displayNameCache = emptyMap(),
              avatarBitmaps = emptyMap(),
              roomAvatarBitmaps = emptyMap(),
              mediaThumbnails = emptyMap(),
              mediaGroups = emptyMap(),
              backofficePeople = emptyMap(),
              backofficeContacts = emptyList(),
              backofficeBots = BackofficeMatrixBots(),
              backofficeRooms = emptyList(),
              pendingForward = null,
              searchQuery = "",
              searchMatchIds = emptyList(),
              isDetailsLoadingMedia = false,
              roomDetails = null,
              highlightedMessageId = null,
              jumpTargetEventId = null,
          )
      }
      // The given outcome is returned unchanged, so callers can return this call directly.
      return outcome
  }

  /**
   * Reacts once per endpoint generation to a BackOffice rejection that requires
   * dropping the Matrix session: clears the local state right away and logs out
   * under the session mutex if the generation is still current.
   */
  private fun handleProtectedApiAccessDenied(
      error: Throwable,
      generation: Long,
  ) {
      // Only a BackofficeProtectedApiException that asks for a Matrix logout is handled. Errors
      // from an older endpoint generation are ignored, and each generation is handled once, so
      // repeated denials from parallel requests clear and log out a single time.
      val accessDenied = error as? BackofficeProtectedApiException ?: return
      if (!accessDenied.requiresMatrixLogout) return
      if (generation != matrixEndpointGeneration) return
      if (protectedAccessDeniedGeneration == generation) return
      // Marks this generation as handled before any clearing. The launched logout below checks
      // this value again.
      protectedAccessDeniedGeneration = generation

      // A null or blank exception message falls back to a fixed text, so the error shown is never
      // empty.
      val message =
          accessDenied.message
              ?.takeIf { it.isNotBlank() }
              ?: "BackOffice rechazó el acceso a Matrix"
      // A pending reconnect retry is stopped so it can't bring the session back after the denial.
      reconnectRetryJob?.cancel()
      reconnectRetryJob = null
      invalidateBackofficeDirectoryRefresh()
      matrixNotificationService.invalidateIdentity()
      // This runs in a coroutine because this function doesn't suspend. The rest of the local
      // state is cleared synchronously.
      viewModelScope.launch { matrixNotificationService.setIdentityVerified(false) }
      clearRoomsOnScreen()
      matrixNotificationService.setBackofficePeople(emptyMap())
      openedRooms.clear()
      presenceWatched.clear()
      avatarMxcCache.clear()
      matrixDisplayNameCache.clear()
      MatrixBitmapCache.clear()
      _state.update {
          it.copy(
              matrixConnectionState = MatrixConnectionState.Disconnected,
              errorOrNull = message,
              error = message,
              isLoading = false,
              rooms = emptyList(),
              messages = emptyList(),
              filteredMessages = null,
              openRoomMessages = emptyList(),
              roomMembers = emptyList(),
              selectedRoomId = null,
              showRoomDetails = false,
              forwardedIds = emptySet(),
              forwardMode = false,
              currentMatchIndex = emptyMap(),
              totalMatches = emptyMap(),
              isSearchActive = false,
              reactions = emptyMap(),
              typingUsers = emptyMap(),
              onlineUserIds = emptySet(),
              avatarMxcCache = emptyMap(),
              displayNameCache = emptyMap(),
              backofficePeople = emptyMap(),
              backofficeContacts = emptyList(),
              backofficeBots = BackofficeMatrixBots(),
              backofficeRooms = emptyList(),
              highlightedMessageId = null,
              jumpTargetEventId = null,
          )
      }

      // The logout waits for the session mutex. By the time it runs, the endpoint may have
      // changed, so both checks are repeated and the logout is skipped if this generation is no
      // longer current.
      viewModelScope.launch {
          matrixSessionMutex.withLock {
              if (generation != matrixEndpointGeneration) return@withLock
              if (protectedAccessDeniedGeneration != generation) return@withLock
              awaitMatrixSessionCommand(reconcileLateCompletion = false) { result ->
                  sipManager.logoutMatrix { result(it) }
              }.onFailure { logoutError ->
                  DiagLog.e("MatrixVM", "no se pudo limpiar Matrix tras ACCESS 403: ${logoutError.message}")
              }
          }
      }
  }

}
