package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint
import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent

class MatrixVM(
    internal val sipManager: SipManager,
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    internal val _state = MutableStateFlow(MatrixVMState())
    val state: StateFlow<MatrixVMState> = _state.asStateFlow()

    private val matrixSessionMutex = Mutex()

    // Bumped whenever the Matrix endpoint changes, so stale results can be discarded.
    internal var matrixEndpointGeneration = 0L

    internal val mediaCache = LinkedHashMap<String, ByteArray>()
    internal val mediaInFlight: MutableMap<String, Deferred<ByteArray?>> = mutableMapOf()
    internal val mediaMutex = Mutex()

    private fun login() {
        if (!hasMatrixEndpoint()) return
        // Credentials are read when login is called, not when the lock is acquired.
        val s = _state.value
        if (s.loginUsername.isBlank() || s.loginPassword.isBlank()) {
            _state.update { it.copy(error = "Usuario y contraseña requeridos") }
            return
        }
        val generation = matrixEndpointGeneration
        val endpoint = matrixEndpoint()
        viewModelScope.launch {
            // Serialises session commands so two logins never run at once.
            matrixSessionMutex.withLock {
                // The endpoint may have changed while waiting for the lock.
                if (generation != matrixEndpointGeneration || endpoint != matrixEndpoint()) return@withLock
                _state.update { it.copy(isLoggingIn = true, error = null) }
                val result = awaitMatrixSessionCommand { callback ->
                    sipManager.loginMatrixWithServer(
                        s.loginUsername.trim(),
                        s.loginPassword,
                        s.loginHomeserver.trim(),
                        callback,
                    )
                }
                // A result that arrives after the endpoint changed is dropped instead of being
                // applied to the new session.
                if (generation == matrixEndpointGeneration && endpoint == matrixEndpoint()) {
                    if (result.isSuccess) {
                        // Presence is set only after a successful login.
                        sipManager.setMatrixPresence(true)
                    }
                    _state.update {
                        it.copy(
                            isLoggedIn = result.isSuccess,
                            matrixUserId = if (result.isSuccess) sipManager.matrixUserId else null,
                            isLoggingIn = false,
                            error = result.exceptionOrNull()?.message,
                        )
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun reactions(roomId: String, eventId: String): Flow<List<MatrixReaction>> =
        _state
            .map { it.matrixUserId }
            .distinctUntilChanged()
            .flatMapLatest { sipManager.matrixReactions(roomId, eventId) }

    suspend fun mediaBytes(mxcUri: String, forSave: Boolean = false): ByteArray? {
        if (mxcUri.isBlank()) return null
        return cachedMedia(mxcUri, forSave) { sipManager.getMatrixMediaBytes(mxcUri) }
    }

    suspend fun eventMediaBytes(roomId: String, eventId: String, forSave: Boolean = false): ByteArray? {
        // Locally echoed events have no server-side media yet.
        if (eventId.isBlank() || eventId.startsWith("local_")) return null
        return cachedMedia("evt:$eventId", forSave) { sipManager.getMatrixMediaBytesForEvent(roomId, eventId) }
    }

    // Serves from the cache, joins a running download for the same key, or starts a new one.
    private suspend fun cachedMedia(
        key: String,
        forSave: Boolean,
        load: suspend () -> ByteArray?,
    ): ByteArray? {
        // The deferred is chosen under the lock so concurrent callers for one key share a single
        // download; awaiting happens after the lock is released so other keys are not blocked.
        val deferred: Deferred<ByteArray?> = mediaMutex.withLock {
            // A cache hit is wrapped in a completed deferred so every path ends in the same await.
            mediaCache[key]?.let { hit -> CompletableDeferred<ByteArray?>(hit) }
                ?: mediaInFlight[key]
                ?: viewModelScope.async {
                    try {
                        load()?.also { bytes ->
                            if (!forSave) {
                                // Null results and forSave downloads are never stored, so a later
                                // call loads them again.
                                mediaMutex.withLock { mediaCache[key] = bytes }
                            }
                        }
                    } finally {
                        // Runs on failure or cancellation too, so the key never stays stuck in
                        // flight and the next call retries.
                        mediaMutex.withLock { mediaInFlight.remove(key) }
                    }
                }.also { mediaInFlight[key] = it }
        }
        return deferred.await()
    }

    suspend fun loadOlder(roomId: String): Int = sipManager.loadOlderMatrixMessages(roomId)
}
