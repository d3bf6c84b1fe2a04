package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.matrix.ResolveBackofficeMassMentionUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent

@StabilityInferred(parameters = 0)
class MatrixVM(
    private val sipManager: SipManager,
    private val resolveBackofficeMassMentionUseCase: ResolveBackofficeMassMentionUseCase,
    private val _state: MutableStateFlow<MatrixVMState>
) : ViewModel(),
    EventHandler<MatrixVMEvent>,
    KoinComponent {
    /**
     * Compared with the value captured when a send starts; a mismatch, or a transition in
     * progress, drops the send or skips the mass-mention report.
     */
    private var matrixEndpointGeneration = 0L
    private var endpointTransitionInProgress = false

    private fun sendFormattedMessage(event: MatrixVMEvent.SendFormattedMessage) {
        viewModelScope.launch {
            // Captured before any suspension so later checks can tell whether the endpoint changed
            // meanwhile.
            val generation = matrixEndpointGeneration
            // A room missing from backofficeRooms gives an empty catalog id, which makes
            // mass-mention resolution return no recipients.
            val catalogRoomId = catalogRoomIdFor(event.roomId).orEmpty()
            val resolvedMassMentions = resolveMassMentionRecipients(
                catalogRoomId = catalogRoomId,
                massMentionRoom = event.massMentionRoom,
                userIds = event.massMentionUserIds
            )
            // Drop the send if the Matrix endpoint changed while mentions were being resolved.
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            // Order is kept and duplicates removed, e.g. ["a","b"] + ["b","c"] + duty agent "a"
            // gives ["a","b","c"].
            val mentionIds = (
                    event.mentionedUserIds +
                            resolvedMassMentions +
                            listOfNotNull(event.dutyAgentId)
                    ).distinct()
            prepareBackofficeMentions(event.roomId, mentionIds)
            // Checked again after preparation so nothing is sent for an endpoint that changed in
            // between.
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            sipManager.sendMatrixFormattedMessage(
                roomId = event.roomId,
                plainText = event.body,
                html = event.html,
                mentionedUserIds = mentionIds,
                mentionsRoom = event.mentionsRoom,
                reactionRequiredTerm = event.reactionRequiredTerm,
                reactionRequiredDue = event.reactionRequiredDue,
                dutyAgentId = event.dutyAgentId,
                onResult = { result ->
                    result.exceptionOrNull()?.let { error ->
                        _state.update { it.copy(errorMessage = error.message) }
                        // The failure callback is launched in viewModelScope, not called inline,
                        // after errorMessage is set.
                        event.onFailure?.let { failure ->
                            viewModelScope.launch { failure() }
                        }
                    } ?: result.getOrNull()?.takeIf(String::isNotBlank)?.let { eventId ->
                        if (generation == matrixEndpointGeneration && !endpointTransitionInProgress) {
                            // Reported only for a non-blank event id and only while the endpoint
                            // generation captured at the start is still current.
                            reportDepartmentMassMentions(
                                catalogRoomId = catalogRoomId,
                                eventId = eventId,
                                departments = event.departmentMentions,
                                text = event.body
                            )
                        }
                    }
                }
            )
        }
    }

    private fun replyFormattedMessage(event: MatrixVMEvent.ReplyFormatted) {
        viewModelScope.launch {
            val generation = matrixEndpointGeneration
            val catalogRoomId = catalogRoomIdFor(event.roomId).orEmpty()
            val resolvedMassMentions = resolveMassMentionRecipients(
                catalogRoomId = catalogRoomId,
                massMentionRoom = event.massMentionRoom,
                userIds = event.massMentionUserIds
            )
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            // Unlike a plain send, a reply adds no duty agent to the mentions.
            val mentionIds = (event.mentionedUserIds + resolvedMassMentions).distinct()
            prepareBackofficeMentions(event.roomId, mentionIds)
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            sipManager.replyMatrixFormatted(
                roomId = event.roomId,
                replyToEventId = event.replyToEventId,
                plainText = event.body,
                html = event.html,
                mentionedUserIds = mentionIds,
                mentionsRoom = event.mentionsRoom,
                reactionRequiredTerm = event.reactionRequiredTerm,
                reactionRequiredDue = event.reactionRequiredDue,
                threadRootEventId = event.chainRootId,
                onResult = { result ->
                    result.exceptionOrNull()?.let { error ->
                        _state.update { it.copy(errorMessage = error.message) }
                        event.onFailure?.let { failure ->
                            viewModelScope.launch { failure() }
                        }
                    } ?: result.getOrNull()?.takeIf(String::isNotBlank)?.let { eventId ->
                        if (generation == matrixEndpointGeneration && !endpointTransitionInProgress) {
                            reportDepartmentMassMentions(
                                catalogRoomId = catalogRoomId,
                                eventId = eventId,
                                departments = event.departmentMentions,
                                text = event.body
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * First matching room wins; null when no room has this Matrix id.
     */
    private fun catalogRoomIdFor(matrixRoomId: String): String? =
        _state.value.backofficeRooms.firstOrNull { room ->
            room.matrixRoomId == matrixRoomId
        }?.id

    private suspend fun resolveMassMentionRecipients(
        catalogRoomId: String,
        massMentionRoom: Boolean,
        userIds: List<String>
    ): List<String> {
        // Skips the lookup when the room has no catalog id or nothing was requested.
        if (catalogRoomId.isBlank() || (!massMentionRoom && userIds.isEmpty())) {
            return emptyList()
        }
        return try {
            // Capped at 10 seconds; on timeout the message still goes out without mass-mention
            // recipients.
            withTimeoutOrNull(10_000L) {
                resolveBackofficeMassMentionUseCase(
                    catalogRoomId,
                    massMentionRoom,
                    userIds.distinct()
                ).mentionUserIds
            } ?: emptyList()
        } catch (error: CancellationException) {
            // Rethrown so cancellation of the scope propagates instead of being swallowed by the
            // generic catch below.
            throw error
        } catch (error: Exception) {
            // Any other failure degrades to no extra recipients rather than blocking the send.
            emptyList()
        }
    }

}
