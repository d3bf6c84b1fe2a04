package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val sipManager: SipManager = get()
    private val filePickerHelper: FilePickerHelper = get()

    private val _state = MutableStateFlow(MatrixVMState())

    // ── File picker ──────────────────────────────────────────────────────────

    private fun pickAndSendFiles(roomId: String) {
        viewModelScope.launch {
            try {
                val attachments = filePickerHelper.pickFiles(multiple = true)
                // An empty result (nothing picked) ends the job without setting an error.
                if (attachments.isEmpty()) return@launch

                // Each file has its own try so one unreadable file does not stop the rest; a later
                // failure overwrites the earlier error message.
                attachments.forEach { attachment ->
                    try {
                        val bytes = attachment.platformFile.readBytes()
                        // Zero-byte files are skipped without any error.
                        if (bytes.isNotEmpty()) sendFile(roomId, bytes, attachment.mimeType, attachment.name)
                    } catch (e: Exception) {
                        _state.update { it.copy(error = e.message) }
                    }
                }
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message) }
            }
        }
    }

    // ── Editar nombre / avatar propio ────────────────────────────────────────

    private fun setOwnDisplayName(name: String) {
        val trimmed = name.trim()
        // A blank name leaves every flag unchanged, including edit mode.
        if (trimmed.isBlank()) return
        _state.update { it.copy(isSavingProfile = true) }
        sipManager.setMatrixDisplayName(trimmed) { result ->
            _state.update {
                // The edit mode closes on failure too; on failure the existing user id is kept.
                it.copy(
                    isSavingProfile = false,
                    isEditingDisplayName = false,
                    matrixUserId = if (result.isSuccess) "$trimmed" else it.matrixUserId
                )
            }
        }
    }

    private fun pickAndSetAvatar() {
        viewModelScope.launch {
            try {
                val picked = filePickerHelper.pickFiles(multiple = false).firstOrNull() ?: return@launch
                val bytes = picked.platformFile.readBytes()
                if (bytes.isEmpty()) return@launch
                // The saving flag is raised only after a non-empty file is read, so a cancelled or
                // empty pick never shows it.
                _state.update { it.copy(isSavingProfile = true) }
                sipManager.setMatrixAvatar(bytes, picked.mimeType) { result ->
                    _state.update { it.copy(isSavingProfile = false, error = result.exceptionOrNull()?.message) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(isSavingProfile = false, error = e.message) }
            }
        }
    }

    // ── Room creation ────────────────────────────────────────────────────────

    private fun createRoom(name: String, isDirect: Boolean) {
        if (name.isBlank()) return
        _state.update { it.copy(isLoading = true) }
        sipManager.createMatrixRoom(name, isDirect) { result ->
            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked.
                val roomId = result.getOrThrow()
                _state.update { it.copy(showCreateRoomDialog = false, roomNameInput = "") }
                selectRoom(roomId)
            } else {
                _state.update { it.copy(error = "Error creando sala: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

    // ── DM ───────────────────────────────────────────────────────────────────

    private fun createDirectChat(userMxid: String) {
        val mxid = normalizeMxid(userMxid)
        if (mxid == null) {
            _state.update { it.copy(error = "MXID inválido. Formato: @usuario:servidor") }
            return
        }
        _state.update { it.copy(isLoading = true) }
        // A direct chat is created with an empty name; the normalized MXID is its only invitee.
        sipManager.createMatrixRoom("", isDirect = true, inviteUserIds = listOf(mxid)) { result ->
            if (result.isSuccess) {
                val roomId = result.getOrThrow()
                _state.update { it.copy(showNewDmDialog = false, dmUserInput = "") }
                selectRoom(roomId)
            } else {
                _state.update { it.copy(error = "Error creando chat: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

    // Crear grupo con nombre y miembros opcionales
    private fun createGroupChat(name: String, memberMxids: List<String>) {
        val groupName = name.trim()
        if (groupName.isBlank()) {
            _state.update { it.copy(error = "El grupo necesita un nombre") }
            return
        }
        // Entries that fail normalizeMxid are dropped without an error, so the group is still
        // created even when no member is valid.
        val validMembers = memberMxids.mapNotNull { normalizeMxid(it) }
        _state.update { it.copy(isLoading = true) }
        sipManager.createMatrixRoom(groupName, isDirect = false, inviteUserIds = validMembers) { result ->
            if (result.isSuccess) {
                val roomId = result.getOrThrow()
                // Groups share the create-room dialog, so it is closed here as well.
                _state.update { it.copy(showCreateRoomDialog = false, roomNameInput = "") }
                selectRoom(roomId)
            } else {
                _state.update { it.copy(error = "Error creando grupo: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

}
