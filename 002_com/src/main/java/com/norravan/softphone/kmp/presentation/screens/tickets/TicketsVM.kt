/*
 * Drives the tickets screen. Each UI event goes into obtainEvent, and the results are folded into
 * one immutable TicketsVMState that the UI collects through state. Repository calls and file
 * picking run as coroutines in viewModelScope and write their results back with update. Refresh
 * and a successful status change only set initState to NEED_UPDATE, and tickets are fetched only
 * when Init arrives. Picked attachments stay in state until a ticket is added, and the files
 * behind them are deleted on success or on ClearAttachmentsCache.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.TicketsRepository
import com.norravan.softphone.kmp.presentation.screens.tickets.model.AddTicketParam
import com.norravan.softphone.kmp.presentation.screens.tickets.model.TicketStatuses
import com.norravan.softphone.kmp.presentation.screens.tickets.model.UpdatedTicketParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class TicketsVM(
    private val ticketsRepository: TicketsRepository,
    private val filePickerHelper: FilePickerHelper
) : ViewModel(), EventHandler<TicketsVMEvents> {

    /**
     * Every change goes through update, which applies copy to the current value atomically, so
     * concurrent coroutines do not lose each other's fields.
     */
    private val _state = MutableStateFlow(TicketsVMState())
    val state: StateFlow<TicketsVMState> = _state.asStateFlow()

    /**
     * State-only events are reduced inline. Network and file work is delegated to helpers that
     * launch coroutines, so this method returns without waiting.
     */
    override fun obtainEvent(event: TicketsVMEvents) {
        when (event) {
            // Reducer Part
            TicketsVMEvents.Init -> getTickets()

            // DEFAULT clears INIT, ERROR or NEED_UPDATE after the UI has reacted to it.
            TicketsVMEvents.ResetInit -> _state.update {
                it.copy(initState = InitStates.DEFAULT)
            }

            TicketsVMEvents.ResetGoBack ->
                _state.update { it.copy(isNeedGoBack = false) }

            TicketsVMEvents.Refresh -> _state.update {
                it.copy(initState = InitStates.NEED_UPDATE)
            }

            TicketsVMEvents.ResetNotification -> _state.update {
                it.copy(toastNotification = null)
            }

            is TicketsVMEvents.OnProblemSolved -> updateTicketStatus(
                issueName = event.ticketName,
                issueStatus = TicketStatuses.CLOSED
            )

            is TicketsVMEvents.GetBackToWork -> updateTicketStatus(
                issueName = event.ticketName,
                issueStatus = TicketStatuses.WAITING_FOR_SUPPORT
            )

            is TicketsVMEvents.AddNewTicket ->
                addTicket(summary = event.summary, description = event.description)

            is TicketsVMEvents.SetAttachments ->
                _state.update { it.copy(attachments = event.attachment) }

            // This deletes the files of the current attachment list but leaves the list in state
            // unchanged.
            TicketsVMEvents.ClearAttachmentsCache ->
                viewModelScope.launch(Dispatchers.IO) { clearAttachmentFiles() }

            is TicketsVMEvents.PickAttachments ->
                pickAttachments(event.allowMultiple)
        }
    }

    private fun pickAttachments(allowMultiple: Boolean) {
        viewModelScope.launch {
            try {
                val newAttachments = filePickerHelper.pickFiles(allowMultiple)
                log.i("TicketsVM") { "pickAttachments fetched=${newAttachments.size}" }
                // An empty pick leaves state untouched, so existing attachments are not replaced.
                if (newAttachments.isNotEmpty()) {
                    // Merge with already selected attachments, dropping duplicates by name
                    val merged = (_state.value.attachments + newAttachments)
                        .distinctBy { it.name }
                    log.i("TicketsVM") { "pickAttachments merged=${merged.size}" }
                    // For example, existing [a.pdf, b.png] plus picked [b.png, c.txt] gives
                    // [a.pdf, b.png, c.txt]. distinctBy keeps the first occurrence, so the earlier
                    // entry wins.
                    _state.update { it.copy(attachments = merged) }
                }
            } catch (e: Exception) {
                log.e("TicketsVM") { "Error picking attachments: ${e.message}" }
                // Any exception from picking becomes a SERVER_ERROR toast, and the current
                // attachments are kept.
                _state.update { it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR) }
            }
        }
    }

    /**
     * loadingState is set before launching so the UI shows progress at once.
     */
    private fun getTickets() {
        _state.update {
            it.copy(loadingState = LoadingStates.LOADING)
        }

        viewModelScope.launch {
            val ticketsRequest = ticketsRepository.getTickets()

            // On success the ticket list is replaced wholesale, and initState becomes INIT.
            ticketsRequest.onSuccess { tickets ->
                _state.update {
                    it.copy(
                        loadingState = LoadingStates.LOADED,
                        initState = InitStates.INIT,
                        tickets = tickets,
                        isNeedGoBack = false
                    )
                }
            }

            // On failure only initState changes, so any previously loaded tickets stay visible.
            ticketsRequest.onFailure {
                _state.update { it.copy(initState = InitStates.ERROR) }
            }

            // This runs after either branch, so loadingState always ends as LOADED.
            _state.update {
                it.copy(loadingState = LoadingStates.LOADED)
            }
        }
    }

    /**
     * The enum's statusName string is what gets sent, not the enum itself.
     */
    private fun updateTicketStatus(issueName: String, issueStatus: TicketStatuses) {
        _state.update { it.copy(loadingState = LoadingStates.LOADING) }

        viewModelScope.launch {
            val updateRequest = ticketsRepository.updateTicketStatus(
                UpdatedTicketParam(
                    ticketName = issueName,
                    ticketStatusName = issueStatus.statusName
                )
            )

            // loadingState stays LOADING here. It returns to LOADED only when a later Init fetch
            // finishes.
            updateRequest.onSuccess {
                _state.update { it.copy(initState = InitStates.NEED_UPDATE) }
            }

            // A failure ends loading itself and shows a toast, and initState is left alone.
            updateRequest.onFailure {
                _state.update {
                    it.copy(
                        loadingState = LoadingStates.LOADED,
                        toastNotification = ToastNotificationTypes.SERVER_ERROR
                    )
                }
            }
        }
    }

    private fun addTicket(summary: String, description: String) {
        _state.update {
            // Clearing isInvalidFormatError first stops a previous format error from showing
            // during a retry.
            it.copy(loadingState = LoadingStates.LOADING, isInvalidFormatError = false)
        }

        viewModelScope.launch {
            // Attachments are read from state when the coroutine runs, so the request carries
            // whatever list is current at that moment.
            val addTicketRequest = ticketsRepository.addTicket(
                AddTicketParam(
                    summary = summary,
                    description = description,
                    attachments = _state.value.attachments
                )
            )

            addTicketRequest.onSuccess {
                // The files must be deleted before attachments is emptied, because
                // clearAttachmentFiles reads the list from state. In the reverse order nothing
                // would be deleted.
                withContext(Dispatchers.IO) { clearAttachmentFiles() }

                // isNeedGoBack asks the UI to navigate back, and the UI resets it with
                // ResetGoBack.
                _state.update {
                    it.copy(
                        loadingState = LoadingStates.LOADED,
                        initState = InitStates.NEED_UPDATE,
                        attachments = emptyList(),
                        isNeedGoBack = true
                    )
                }
            }

            addTicketRequest.onFailure { e ->
                log.e("TicketsVM") { "addTicket failed: ${e.message}" }

                // This exact failure message sets the isInvalidFormatError flag instead of a
                // toast; any other message shows SERVER_ERROR.
                if (e.message == "notSupportedFileExtensions")
                    _state.update { it.copy(isInvalidFormatError = true) }
                else
                    _state.update {
                        it.copy(toastNotification = ToastNotificationTypes.SERVER_ERROR)
                    }

                // This is applied after whichever flag was set, so loading ends in both failure
                // cases.
                _state.update {
                    it.copy(loadingState = LoadingStates.LOADED)
                }
            }
        }
    }

    /**
     * The function does no suspending work of its own. Both callers move it to Dispatchers.IO
     * because the file calls block.
     */
    private suspend fun clearAttachmentFiles() {
        // Deletion errors are logged per file and do not stop the loop.
        _state.value.attachments.forEach { attachment ->
            try {
                // The exists check skips files that are already gone, and the result of delete is
                // ignored.
                if (attachment.platformFile.exists()) {
                    attachment.platformFile.delete()
                }
            } catch (e: Exception) {
                log.e("TicketsVM") { "Error deleting file: ${attachment.platformFile.name}" }
            }
        }
    }
}
