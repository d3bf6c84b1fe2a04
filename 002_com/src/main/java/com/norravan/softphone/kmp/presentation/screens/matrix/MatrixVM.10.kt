package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Turns every MatrixVMEvent into either a state update or a sipManager call.
 */
class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    /**
     * Resolved from Koin when the view model is built; construction throws if no SipManager
     * definition is registered.
     */
    private val sipManager: SipManager = get()

    /**
     * Starts from the MatrixVMState defaults; the field edit events below change one field each
     * through copy.
     */
    private val _state = MutableStateFlow(MatrixVMState())
    /**
     * Room ids toggled by RoomHidden. It is a plain mutable set, changed only inside obtainEvent.
     */
    private val hiddenOpenRooms = mutableSetOf<String>()

    override fun obtainEvent(event: MatrixVMEvent) {
        when (event) {
            is MatrixVMEvent.OnUsernameChanged -> _state.update { it.copy(username = event.value) }
            is MatrixVMEvent.OnPasswordChanged -> _state.update { it.copy(password = event.value) }
            is MatrixVMEvent.OnHomeserverChanged -> _state.update { it.copy(homeserver = event.value) }
            MatrixVMEvent.Login -> login()
            MatrixVMEvent.RetryBackofficeAuthentication -> retryBackofficeAuthentication()
            MatrixVMEvent.Logout -> logout()
            is MatrixVMEvent.LoadMessages -> {
                // The aside flag chooses which open routine handles the room; RoomClosed uses the
                // same flag to choose the matching close routine.
                if (event.aside) onAsideRoomOpened(event.roomId) else onRoomOpened(event.roomId)
            }
            is MatrixVMEvent.SendMessage -> sendMessage(event.roomId, event.message)
            is MatrixVMEvent.SendFile -> sendFile(event.roomId, event.bytes, event.mimeType, event.fileName)
            is MatrixVMEvent.PickAndSendFile -> pickAndSendFiles(event.roomId)
            is MatrixVMEvent.CreateRoom -> createRoom(event.name, event.isDirect)
            is MatrixVMEvent.CreateDirectChat -> createDirectChat(event.userMxid)
            is MatrixVMEvent.CreateGroup -> createGroupChat(event.name, event.memberMxids)
            is MatrixVMEvent.StartVoiceCall -> startVoiceCall(event.roomId)
            is MatrixVMEvent.StartVideoCall -> startVideoCall(event.roomId)
            is MatrixVMEvent.AnswerCall -> answerCall(event.callId)
            is MatrixVMEvent.HangupCall -> hangupCall(event.callId)

            // Messaggi arricchiti
            is MatrixVMEvent.SendFormattedMessage -> sendFormattedMessage(event)
            is MatrixVMEvent.ReplyFormatted -> replyFormattedMessage(event)
            is MatrixVMEvent.EditFormatted -> {
                // Unlike the neighbouring sipManager calls, this one passes the event as well as
                // the result, so the two-argument handleOperationResult overload receives it.
                sipManager.editMatrixFormatted(event.roomId, event.eventId, event.body, event.html) { result ->
                    handleOperationResult(event, result)
                }
            }
            is MatrixVMEvent.StartCall -> startCall(event.roomId, event.video)

            // Advanced messaging
            is MatrixVMEvent.Reply -> {
                sipManager.sendMatrixReply(event.roomId, event.replyToEventId, event.message) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.SendThreadMessage -> {
                sipManager.sendMatrixThreadMessage(event.roomId, event.threadRootId, event.message) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.EditMessage -> {
                sipManager.editMatrixMessage(event.roomId, event.eventId, event.newMessage) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.DeleteMessage -> {
                sipManager.deleteMatrixMessage(event.roomId, event.eventId) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.ForwardMessage -> {
                sipManager.forwardMatrixMessage(event.targetRoomId, event.message) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.SendReaction -> {
                sipManager.reactToMatrixMessage(event.roomId, event.eventId, event.emoji) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.RemoveReaction -> {
                sipManager.removeMatrixReaction(event.roomId, event.reactionEventId) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.SetTyping -> {
                // Typing is sent without a callback, so a failed typing update never reaches
                // handleOperationResult or the state.
                sipManager.setMatrixTyping(event.roomId, event.typing)
            }
            is MatrixVMEvent.MarkRead -> markRead(event.roomId, event.eventId)

            // Presence, profilo
            is MatrixVMEvent.ObservePresence -> ensurePresence(event.userId)
            is MatrixVMEvent.SetOwnPresence -> setOwnPresence(event.online)
            is MatrixVMEvent.SetDisplayName -> setOwnDisplayName(event.name)
            MatrixVMEvent.PickAndSetAvatar -> pickAndSetAvatar()

            // Room management
            is MatrixVMEvent.LeaveRoom -> leaveRoom(event.roomId, event.onComplete)
            is MatrixVMEvent.RoomClosed -> {
                // The aside flag picks the same split as LoadMessages, choosing closeAsideRoom or
                // closeOpenRoom.
                if (event.aside) closeAsideRoom(event.roomId) else closeOpenRoom(event.roomId)
            }
            is MatrixVMEvent.RoomHidden -> {
                // This only changes the local set; sipManager is not told. Adding an id already
                // present or removing one that is absent leaves the set unchanged, so repeated
                // events are harmless.
                if (event.hidden) hiddenOpenRooms += event.roomId else hiddenOpenRooms -= event.roomId
            }
            is MatrixVMEvent.InviteToRoom -> inviteToRoom(event.roomId, event.userMxid, event.onComplete)
            is MatrixVMEvent.SearchRoomUsers -> searchRoomUsers(event.roomId, event.query)

            // Pinned
            is MatrixVMEvent.PinMessage -> {
                sipManager.pinMatrixMessage(event.roomId, event.eventId) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.UnpinMessage -> {
                sipManager.unpinMatrixMessage(event.roomId, event.eventId) { result ->
                    handleOperationResult(result)
                }
            }
            is MatrixVMEvent.ToggleFavorite -> toggleFavorite(event.roomId)
            is MatrixVMEvent.ToggleRoomMute -> toggleRoomMute(event.roomId)
            is MatrixVMEvent.SetRoomNotificationMode -> setRoomNotificationMode(event.roomId, event.mode)
            MatrixVMEvent.RefreshBackofficeRooms -> refreshBackofficeRooms()
            is MatrixVMEvent.RequestRoomAccess -> requestRoomAccess(event.roomId, event.message)
            is MatrixVMEvent.JoinCatalogRoom -> joinCatalogRoom(event.roomId, event.manual)
            MatrixVMEvent.LoadArchive -> loadArchive()

            // Both error fields are cleared in one update, so a single dismiss removes the general
            // error and the login error together.
            MatrixVMEvent.DismissError -> _state.update { it.copy(error = null, loginError = null) }
        }
    }

}
