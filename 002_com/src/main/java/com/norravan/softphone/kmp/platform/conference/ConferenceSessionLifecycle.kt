/*
 * Keeps at most one conference session, tagged with an owner compared by identity. connect,
 * release and releaseAll all run under one mutex, and connect closes any earlier session before
 * registering the new one within a 30-second timeout. The release paths cancel the registered job
 * before locking, so a connect still in progress stops and frees the mutex.
 */
package com.norravan.softphone.kmp.platform.conference

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ConferenceSessionLifecycle {
    private class Session(val owner: Any, val job: Job?, val close: suspend () -> Unit)

    private val mutex = Mutex()
    private val active = MutableStateFlow<Session?>(null)
    val hasActiveSession: Boolean get() = active.value != null

    suspend fun connect(owner: Any, close: suspend () -> Unit, connect: suspend () -> Unit) = mutex.withLock {
        closeCurrent()
        try {
            withTimeout(CONNECT_TIMEOUT) {
                // Registering before connect() lets a concurrent release find this job and cancel
                // it.
                active.value = Session(owner, currentCoroutineContext()[Job], close)
                connect()
            }
        } catch (t: Throwable) {
            // The timeout may fire after the session has been registered; close it before rethrowing.
            closeCurrent()
            throw t
        }
    }

    suspend fun release(owner: Any) {
        active.value?.takeIf { it.owner === owner }?.job?.cancel()
        mutex.withLock {
            if (active.value?.owner === owner) closeCurrent()
        }
    }

    suspend fun releaseAll() {
        active.value?.job?.cancel()
        mutex.withLock { closeCurrent() }
    }

    private suspend fun closeCurrent() {
        val session = active.value ?: return
        active.value = null
        // NonCancellable lets close still run when the caller is already cancelled, as after a
        // release.
        withContext(NonCancellable) { session.close() }
    }

    private companion object {
        const val CONNECT_TIMEOUT = 30_000L
    }
}
