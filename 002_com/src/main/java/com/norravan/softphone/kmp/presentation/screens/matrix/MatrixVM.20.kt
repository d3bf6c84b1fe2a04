package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@OptIn(ExperimentalTime::class, ExperimentalUuidApi::class)
class MatrixVM: ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    private val sipManager: SipManager = get()
    private val matrixNotificationService = MatrixNotificationService(sipManager)
    
    private val _state = MutableStateFlow(MatrixVMState())
    private var backofficeIdentityRetryJob: Job? = null

    // Cache de media descargada: mxc:// -> bytes.
    private val mediaCache = LinkedHashMap<String, ByteArray>()

    // mxc:// -> fetch en curso (dedup: misma semantica que el cache de avatares).
    private val mediaInFlight = mutableMapOf<String, Deferred<ByteArray?>>()

    /**
     * Guards both mediaCache and mediaInFlight, so a lookup and its in-flight entry change
     * together.
     */
    private val mediaMutex = Mutex()

    // Cache de avatares: userId -> avatarMxc (null es valido: usuario sin foto).
    private val avatarMxcCache = mutableMapOf<String, String?>()
    private val matrixDisplayNameCache = mutableMapOf<String, String?>()
    private val matrixDisplayNameMutex = Mutex()

    suspend fun userAvatarMxc(userId: String): String? {
        // containsKey rather than a null check, so a cached null (user without photo) is returned
        // without fetching again.
        if (avatarMxcCache.containsKey(userId)) return avatarMxcCache[userId]
        val mxc = sipManager.getMatrixUserAvatarMxc(userId)
        avatarMxcCache[userId] = mxc
        return mxc
    }

    suspend fun matrixMessageSenderName(
        roomId: String,
        message: MatrixMessage,
        unknownSenderName: String
    ): String? {
        val roomMemberName = _state.value.membersByRoom[roomId]
            ?.firstOrNull { it.userId == message.senderId }
            ?.displayName
        return matrixUserDisplayName(
            message.senderId,
            listOf(roomMemberName, message.senderDisplayName),
            unknownSenderName
        )
    }

    suspend fun matrixUserDisplayName(
        userId: String,
        candidates: List<String?>,
        unknownSenderName: String
    ): String? {
        // A name resolved from the given candidates returns before the mutex and any profile
        // lookup.
        backofficeNameNow(userId, candidates, false)?.let { return it }
        val profileName = matrixDisplayNameMutex.withLock {
            // containsKey keeps a cached null from triggering another profile request.
            if (matrixDisplayNameCache.containsKey(userId)) matrixDisplayNameCache[userId]
            else {
                // Un fallo al consultar el perfil se cachea como "sin nombre".
                val name = try {
                    sipManager.getMatrixUserDisplayName(userId)
                } catch (error: CancellationException) {
                    // Cancellation is rethrown so it stops the coroutine instead of being cached
                    // as "no name".
                    throw error
                } catch (e: Exception) {
                    null
                }
                matrixDisplayNameCache[userId] = name
                name
            }
        }
        // The profile name goes first, ahead of room member and message names; the chain ends in
        // unknownSenderName.
        return backofficeNameNow(userId, listOf(profileName) + candidates)
            ?: backofficeFallbackName(userId)
            ?: unknownSenderName
    }

    private fun logout() {
        invalidateBackofficeDirectoryRefresh()
        matrixNotificationService.invalidateIdentity()
        // Stopped so a pending retry cannot restore identity after logout.
        backofficeIdentityRetryJob?.cancel()
        backofficeIdentityRetryJob = null
        _state.update { 
            it.copy(isLoggedOut = true)
        }
        // Mutex locking suspends, so this cleanup runs in a coroutine; clearing mediaInFlight
        // drops the entries without cancelling running fetches.
        viewModelScope.launch {
            matrixNotificationService.setIdentityVerified(false)
            matrixNotificationService.setBackofficePeople(emptyMap())
            mediaMutex.withLock { mediaCache.clear(); mediaInFlight.clear() }
        }
        avatarMxcCache.clear()
        matrixDisplayNameCache.clear()
        MatrixBitmapCache.clear()
        // The result is only logged; local state is already cleared either way.
        sipManager.logoutMatrix { result ->
            result.fold(
                onSuccess = { org.mcn.collab.core.service.IosLog.log("MATRIX_VM", "Matrix SDK session cleared") },
                onFailure = { e -> org.mcn.collab.core.service.IosLog.error("MATRIX_VM", "Matrix SDK logout failed: ${e.message}", e) }
            )
        }
    }

    private fun refreshBackofficeRooms() {
        viewModelScope.launch {
            loadBackofficeRooms()
        }
    }

}
