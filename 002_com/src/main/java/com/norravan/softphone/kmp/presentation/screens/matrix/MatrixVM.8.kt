package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent

class MatrixVM(
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val matrixNotificationService: MatrixNotificationService,
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val _state = MutableStateFlow(MatrixVMState())
    private val matrixSessionMutex = Mutex()
    private var protectedAccessDeniedGeneration: Long? = null
    private var matrixEndpointGeneration: Long = 0L
    private var endpointTransitionInProgress: Boolean = false
    private val requestedUnknownRoomIds: MutableSet<String> = mutableSetOf()
    private val autoEntryAtMs: MutableMap<String, Long> = mutableMapOf()
    private var lastAccessDenied: Boolean = false
    private var reconnectRetryJob: Job? = null
    private var backofficeIdentityRetryJob: Job? = null
    private val mediaCache: LinkedHashMap<String, ByteArray> = LinkedHashMap()
    private val mediaInFlight: MutableMap<String, Deferred<ByteArray>> = mutableMapOf()
    private val mediaMutex = Mutex()
    private val avatarMxcCache: MutableMap<String, String> = mutableMapOf()
    private val matrixDisplayNameCache: MutableMap<String, String> = mutableMapOf()

    private enum class BackofficeLoginOutcome {
        STARTED,
        RETRYABLE,
        NO_SESSION,
        ACCESS_DENIED,
    }

    private suspend fun observeMatrixEndpoint() {
        var observedEndpoint = matrixEndpoint()
        // Only a real change of endpoint resets the session. The endpoint read before collecting
        // is the baseline, so the first emission for the same endpoint is ignored.
        getRemoteConfigUseCase().remoteConfigFetchingStatus
            .map { matrixEndpoint() }
            .distinctUntilChanged()
            .collect { endpoint ->
                if (endpoint == observedEndpoint) return@collect
                observedEndpoint = endpoint
                resetMatrixEndpointSession()
            }
    }

    private suspend fun resetMatrixEndpointSession() {
        // The generation is captured here so that checks after each suspension can tell whether a
        // newer reset has started since.
        matrixEndpointGeneration += 1L
        val generation = matrixEndpointGeneration
        // An access denial recorded for an earlier endpoint does not carry over to the new one.
        protectedAccessDeniedGeneration = null
        // This stays true until the session reset completes. Only the latest generation clears it,
        // so a superseded reset leaves it set for the newer one to clear.
        endpointTransitionInProgress = true
        invalidateBackofficeDirectoryRefresh()
        matrixNotificationService.setIdentityVerified(false)

        backofficeIdentityRetryJob?.cancel()
        backofficeIdentityRetryJob = null
        reconnectRetryJob?.cancel()
        reconnectRetryJob = null

        _state.update {
            it.copy(
                matrixLoggedIn = false,
                isLoading = hasMatrixEndpoint(),
                errorMessage = null,
                connectionState = MatrixConnectionState.Disconnected,
                owners = emptyList(),
                chatEvents = emptyList(),
                customRooms = emptyList(),
                roomsOnScreen = emptyList(),
                hasLoadedCustomRoomsOnce = false,
                currentRoomId = null,
                contactDisplayNames = emptyMap(),
                showJumpToLive = false,
                isViewingPast = false,
                replyToEventId = null,
                reactionPickerEventId = null,
                fullScreenAttachment = null,
                contactsMatrixUserIdSet = emptySet(),
                archivedRoomIds = emptySet(),
                resolvedAvatarUriByMxc = emptyMap(),
                contactAvatarUriByMxc = emptyMap(),
                contactDisplayNameOverrideByMxc = emptyMap(),
                backofficePeopleById = emptyMap(),
                secondariesByPrincipalId = emptyMap(),
                roomStats = emptyMap(),
                roomsWithNewMessages = emptySet(),
                reactionsByEventId = emptyMap(),
                pendingRoomIds = emptySet(),
                replyToEventIdByEventId = emptyMap(),
                roomMembersById = emptyMap(),
                backofficeDirectory = emptyList(),
                backofficeBots = BackofficeMatrixBots(),
                supportContacts = emptyList(),
                resolvedDisplayNameOverrideByMxc = emptyMap(),
                backofficeLoadError = null,
                authReconnectStopReason = null,
            )
        }
        // The current room is not reopened because currentRoomId was just set to null.
        resetRoomCollectors(reopenCurrent = false)
        requestedUnknownRoomIds.clear()
        autoEntryAtMs.clear()
        lastAccessDenied = false
        clearRoomsOnScreen()
        matrixNotificationService.setBackofficePeople(emptyMap())
        avatarMxcCache.clear()
        matrixDisplayNameCache.clear()

        // Pending media requests are cancelled and the cache is cleared under the same lock that
        // guards both maps.
        mediaMutex.withLock {
            mediaInFlight.values.forEach { it.cancel() }
            mediaInFlight.clear()
            mediaCache.clear()
        }

        // The reset holds the session mutex so it cannot overlap another session command.
        matrixSessionMutex.withLock {
            awaitMatrixSessionCommand(reconcileLateCompletion = false) { callback ->
                matrixNotificationService.resetMatrixSession(callback)
            }
        }

        // A newer endpoint change started while this one was running; let that one finish.
        if (generation != matrixEndpointGeneration) return
        endpointTransitionInProgress = false

        if (!hasMatrixEndpoint()) {
            _state.update { it.copy(isLoading = false) }
            return
        }

        val outcome = loginMatrixViaBackoffice()
        // Login suspends, so the generation is checked again before any of its results are
        // applied.
        if (generation != matrixEndpointGeneration) return

        if (outcome == BackofficeLoginOutcome.RETRYABLE) {
            // An error message set during login takes priority over the fixed text. The message is
            // then moved into connectionState, and errorMessage is cleared.
            val message = _state.value.errorMessage
                ?: "No se pudo verificar la identidad Matrix con BackOffice"
            _state.update {
                it.copy(
                    matrixLoggedIn = false,
                    isLoading = false,
                    errorMessage = null,
                    connectionState = MatrixConnectionState.Error(message),
                )
            }
            startReconnectRetryLoopIfNeeded(message)
        }
        // Rooms are loaded after every login outcome, including RETRYABLE, unless a newer reset
        // has taken over.
        loadBackofficeRooms()
    }
}
