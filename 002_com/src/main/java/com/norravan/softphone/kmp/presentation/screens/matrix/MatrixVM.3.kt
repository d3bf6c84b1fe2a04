package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.repository.BackofficeRoomEntryRepository
import com.norravan.softphone.core.useCase.matrix.GetBackofficeReplyChainUseCase
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MatrixVM(
    private val filePickerHelper: FilePickerHelper,
    private val getBackofficeReplyChainUseCase: GetBackofficeReplyChainUseCase
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    val messagesFeature: BackofficeMessagesFeature by inject()

    internal val navigationManager: NavigationManager by inject()
    private val roomEntryRepository: BackofficeRoomEntryRepository by inject()

    val roomEventRequests = MutableSharedFlow<MatrixRoomEventRequest>()

    private val _state = MutableStateFlow(MatrixVMState())

    /** Read-only view of [_state]. */
    private val state: StateFlow<MatrixVMState> = _state

    // Bumped whenever the Matrix endpoint changes; results from an older generation are dropped.
    internal var matrixEndpointGeneration: Long = 0L
    internal var endpointTransitionInProgress: Boolean = false

    private var notificationPermissionRequested = false

    suspend fun prepareMentionsForSend(roomId: String, userIds: List<String>): Int =
        prepareBackofficeMentions(roomId, userIds)

    suspend fun pickLocalFiles(): List<BackofficeLocalFile> {
        return try {
            filePickerHelper.pickFiles(true).mapNotNull { attachment ->
                val bytes = attachment.platformFile.readBytes()
                // Files that read as zero bytes are skipped rather than attached.
                if (bytes.isEmpty()) {
                    null
                } else {
                    BackofficeLocalFile(
                        fileName = attachment.name,
                        mimeType = backofficeMimeTypeFor(attachment.name, attachment.mimeType),
                        bytes = bytes
                    )
                }
            }
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic handler below and
            // reported as an error.
            throw error
        } catch (error: Exception) {
            _state.update { it.copy(error = error.message) }
            emptyList()
        }
    }

    fun getState(): StateFlow<MatrixVMState> = state

    /** Schedules a non-forced refresh of the backoffice directory. */
    fun refreshBackofficeDirectory() {
        scheduleBackofficeDirectoryRefresh(force = false)
    }

    /** Applies [transform] to the backoffice room catalog and rebuilds the merged room list. */
    fun updateBackofficeCatalog(transform: (List<BackofficeMatrixRoom>) -> List<BackofficeMatrixRoom>) {
        // MutableStateFlow.update may retry its lambda, so transform can run more than once and
        // should have no side effects.
        _state.update { current ->
            val rooms = transform(current.backofficeRooms)
            current.copy(
                backofficeRooms = rooms,
                rooms = mergeBackofficeAndMatrixRooms(
                    rooms,
                    current.matrixSyncRooms,
                    current.showDirectMatrixRooms
                )
            )
        }
    }

    /** Applies [transform] to the backoffice archive in the UI state. */
    fun updateBackofficeArchive(transform: (BackofficeArchive) -> BackofficeArchive) {
        // Same retry behaviour as the catalog update: transform may run more than once.
        _state.update { current ->
            current.copy(backofficeArchive = transform(current.backofficeArchive))
        }
    }

    suspend fun loadBackofficeReplyChain(
        roomId: String,
        rootEventId: String
    ): List<MatrixMessage> {
        // Captured before the suspending call so the result can be checked against the generation
        // that was current when the request started.
        val generation = matrixEndpointGeneration
        // A transition in progress or a blank id returns nothing without calling the use case.
        if (endpointTransitionInProgress || roomId.isBlank() || rootEventId.isBlank()) {
            return emptyList()
        }
        // Rooms with no catalog mapping have no reply chain to load.
        val catalogRoomId = catalogRoomIdFor(roomId) ?: return emptyList()
        val replies =
            getBackofficeReplyChainUseCase(catalogRoomId, roomId, rootEventId)
        return replies
            .takeIf {
                // Replies are dropped if the endpoint changed or a transition began while the use
                // case was suspended.
                generation == matrixEndpointGeneration && !endpointTransitionInProgress
            }
            .orEmpty()
    }

    /** Asks for the notification permission once, the first time a chat opens. */
    fun requestNotificationPermissionWhenChatOpens() {
        if (notificationPermissionRequested) return
        // Set before launching so repeated calls never start a second request.
        notificationPermissionRequested = true
        viewModelScope.launch {
            ensureNotificationPermission()
        }
    }

}
