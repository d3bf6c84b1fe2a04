/*
 * Reacts to unauthorized (401) reports by probing the session, turning the probe into a recovery
 * action, and then reconnecting, asking for login, or putting login off until calls end. Reports
 * go from watchUnauthorized through onUnauthorized, which may drop them, into onAuthFailure.
 * Probing, deciding and re-authenticating all run under one mutex. When login is put off,
 * pendingAfterCall is set. Both the polling loop and onCallsFinished then go through
 * reAuthenticateIfIdle, which clears the flag under the mutex.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.auth.SessionProbeResult
import com.norravan.softphone.core.model.auth.SessionRecoveryAction
import com.norravan.softphone.core.model.auth.UnauthorizedReportAction
import com.norravan.softphone.core.model.auth.UnauthorizedSource
import com.norravan.softphone.core.model.auth.decideSessionRecovery
import com.norravan.softphone.core.model.auth.sessionProbeResultOf
import com.norravan.softphone.core.model.auth.unauthorizedReportAction
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.utils.showNotificationResource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Clock
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.session_expired_relogin
import unnamed.NotificationDuration

/**
 * Coordina la reacción ante un 401: comprueba la sesión y decide si reconectar, pedir login o solo avisar.
 */
class SessionExpiryCoordinator(
    private val probeSession: suspend () -> Result<Boolean>,
    private val callOrConferenceActive: () -> Boolean,
    private val requestLogin: () -> Unit,
    private val scope: CoroutineScope,
    private val announce: suspend () -> Unit = {
        showNotificationResource(Res.string.session_expired_relogin, NotificationDuration.LONG)
    },
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    /**
     * Si [SafetySwitch.SESSION_EXPIRY_LOGOUT] está a `false`, un 401 solo muestra el aviso y no pide login.
     */
    private val autoLogoutEnabled: () -> Boolean = {
        SafetySwitches.isEnabled(SafetySwitch.SESSION_EXPIRY_LOGOUT)
    },
    /**
     * Indica si la interfaz de sesión está activa; se tiene en cuenta al decidir si un 401 merece comprobación.
     */
    private val sessionShellActive: () -> Boolean = { true },
) {
    private val mutex = Mutex()
    // Zero means no login request yet. The cooldown check in onAuthFailure skips it while it is
    // zero.
    private var lastLoginRequestMs = 0L
    // Zero means no check yet. onUnauthorized then passes null instead of an elapsed time.
    private var lastSessionCheckMs = 0L

    // While true, onUnauthorized drops every report, because a login is already waiting for calls
    // to end.
    private val _pendingAfterCall = MutableStateFlow(false)
    val pendingAfterCall: StateFlow<Boolean> = _pendingAfterCall.asStateFlow()

    fun watchUnauthorized(reports: Flow<UnauthorizedSource>): Job = scope.launch {
        // Conflation collapses reports that arrive while one is being handled into the latest one,
        // so a burst of 401s triggers few probes.
        reports.conflate().collect { source -> onUnauthorized(source) }
    }

    internal suspend fun onUnauthorized(source: UnauthorizedSource) {
        if (_pendingAfterCall.value) return
        val lastCheck = lastSessionCheckMs
        val action = unauthorizedReportAction(
            source = source,
            sessionShellActive = sessionShellActive(),
            msSinceLastSessionCheck = lastCheck.takeIf { it > 0L }?.let { nowMillis() - it },
            minCheckIntervalMs = MIN_REPORT_CHECK_INTERVAL_MS,
        )
        if (action == UnauthorizedReportAction.IGNORE) {
            // Auxiliary 401s are dropped without logging. Other sources log that no check was
            // made.
            if (source != UnauthorizedSource.AUXILIARY) {
                log.d(TAG) { "401 de ${source.label} sin comprobar la sesión" }
            }
            return
        }
        onAuthFailure(source.label)
    }

    suspend fun onAuthFailure(
        source: String,
        retryDelayMs: Long = 0L,
    ): SessionRecoveryAction = mutex.withLock {
        // Stamped before probing, so reports arriving during a slow probe are throttled from when
        // the check started.
        lastSessionCheckMs = nowMillis()
        val probe = probe()
        ChatNotificationDiagnostics.recordSessionProbe(probe)
        val decided = decideSessionRecovery(
            probe = probe,
            callActive = callOrConferenceActive(),
            reAuthenticationRequestedRecently = lastLoginRequestMs > 0 &&
                    nowMillis() - lastLoginRequestMs < LOGIN_REQUEST_COOLDOWN_MS,
            retryDelayMs = retryDelayMs,
        )
        // With auto logout off, any non-Reconnect decision becomes a Reconnect with the same delay
        // plus a notice. Stamping lastLoginRequestMs also applies the cooldown to these notices.
        val action = if (decided is SessionRecoveryAction.Reconnect || autoLogoutEnabled()) {
            decided
        } else {
            lastLoginRequestMs = nowMillis()
            // A failing notice must not stop the recovery action from being returned.
            runCatching { announce() }
            SessionRecoveryAction.Reconnect(retryDelayMs)
        }
        log.i(TAG) {
            "Sin sesión en $source: comprobación=$probe → $decided" +
                    if (action !== decided) ", solo aviso" else ""
        }
        when (action) {
            SessionRecoveryAction.ReAuthenticate -> reAuthenticate()
            SessionRecoveryAction.ReAuthenticateAfterCall -> waitForCallsToFinish()
            is SessionRecoveryAction.Reconnect -> Unit
        }
        action
    }

    private fun waitForCallsToFinish() {
        // Keeps at most one polling loop per pending re-authentication.
        if (_pendingAfterCall.value) return
        _pendingAfterCall.value = true
        scope.launch {
            // Stops once reAuthenticateIfIdle clears the flag, whether from this loop or from
            // onCallsFinished.
            while (_pendingAfterCall.value) {
                delay(CALL_CHECK_INTERVAL_MS)
                reAuthenticateIfIdle()
            }
        }
    }

    /** Reintenta la reautenticación pendiente si ya no hay llamadas activas. */
    fun onCallsFinished() {
        if (!_pendingAfterCall.value) return
        scope.launch { reAuthenticateIfIdle() }
    }

    private suspend fun reAuthenticateIfIdle() = mutex.withLock {
        // Checking and clearing under the mutex lets only one concurrent caller re-authenticate.
        if (_pendingAfterCall.value && !callOrConferenceActive()) {
            _pendingAfterCall.value = false
            reAuthenticate()
        }
    }

    // A thrown error is mapped the same way as a failed Result. The HTTP status is passed only for
    // RemoteHttpException.
    private suspend fun probe(): SessionProbeResult = try {
        val result = probeSession()
        sessionProbeResultOf(result, (result.exceptionOrNull() as? RemoteHttpException)?.code)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        sessionProbeResultOf(Result.failure<Boolean>(error), (error as? RemoteHttpException)?.code)
    }

    private suspend fun reAuthenticate() {
        lastLoginRequestMs = nowMillis()
        runCatching { announce() }
        // The notice is always shown, but login is requested only when auto logout is enabled.
        if (autoLogoutEnabled()) {
            requestLogin()
        }
    }

    private companion object {
        const val TAG = "[SessionExpiry]"
        /**
         * 10 × 60000 = 600000 ms, or ten minutes.
         */
        const val LOGIN_REQUEST_COOLDOWN_MS = 10 * 60_000L
        const val CALL_CHECK_INTERVAL_MS = 15_000L
        /** Intervalo mínimo entre comprobaciones de sesión disparadas por reportes de 401. */
        const val MIN_REPORT_CHECK_INTERVAL_MS = 30_000L
    }
}
