/*
 * Receives push payloads and push tokens from the platform layer and turns them into incoming
 * calls, SMS/TFA notifications and SIP registrations. handleVoipNotification and
 * handleNotification classify each payload. Call-end pushes go straight to the incoming-call
 * handler. Incoming calls are reported to the system call UI first, and only then start backend
 * processing and a PUSH-mode SIP registration in pushScope; SMS and TFA pushes must pass the
 * softphone-flow gate and a 15-second dedup before a notification is shown. Token setters keep
 * tokens in memory and in TokenManager, a new APNS token re-registers the enabled SIP accounts,
 * and stopSession sets sessionStopped so that running push work stops early.
 */
package unnamed

import com.norravan.softphone.core.model.pushProvider.PushProvider
import com.norravan.softphone.core.model.sip.PushParam
import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.service.crashlytics.CrashReporter
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.service.telecom.SystemCallEndReason
import com.norravan.softphone.core.service.telecom.SystemCallPolicy
import com.norravan.softphone.core.service.telecom.VoipPushKind
import com.norravan.softphone.core.service.telecom.VoipPushPayload
import com.norravan.softphone.core.useCase.app.GetAppInBackgroundUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.RegisterDeviceUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthUseCase
import com.norravan.softphone.core.useCase.auth.GetTokenUseCase
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.ProcessSmsNotificationUseCase
import com.norravan.softphone.core.useCase.sip.ReceivePushUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.SmsNotificationParam
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.NotificationsManager
import com.norravan.softphone.kmp.infrastructure.SmsNotificationData
import com.norravan.softphone.kmp.infrastructure.TokenManager
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.completeSessionTask
import com.norravan.softphone.sip.callManager.IncomingCallHandler
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * KotlinBackgroundHandler - Push/SMS Notification Background Handler
 *
 * Handles:
 * - APNS/PushKit token registration for VoIP pushes
 * - FCM token registration for SMS/TFA plus device registration
 * - Incoming call push notifications
 * - SMS and TFA notifications
 * - Notification callbacks
 */
object KotlinBackgroundHandler : KoinComponent {

    private const val TAG = "[BackgroundHandler]"
    /**
     * Two SMS or TFA pushes that build the same key within this many milliseconds count as one;
     * shouldSkipMessagingNotification uses it as the cutoff.
     */
    private const val SMS_TFA_DEDUP_WINDOW_MS = 15000L
    /**
     * How long a PushKit call_id stays in processedVoipCallIds after its SIP work starts; a
     * repeated push for that call inside the window is acknowledged without starting new SIP work.
     */
    private const val VOIP_PROCESS_DEDUP_WINDOW_MS = 30000L
    /**
     * Grace period before an empty SIP account list disables VoIP pushes; a non-empty list
     * arriving sooner cancels the pending disable through collectLatest.
     */
    private const val VOIP_DISABLE_DEBOUNCE_MS = 3000L
    /**
     * Loop count for reRegisterAccountsAfterTokenRotation; TOKEN_REGISTER_BACKOFF_MS is indexed by
     * attempt, so it needs at least this many entries.
     */
    private const val TOKEN_REGISTER_ATTEMPTS = 3
    /**
     * Per-attempt wait for any account to report a registered state after a token-rotation
     * REGISTER.
     */
    private const val TOKEN_REGISTER_CONFIRM_MS = 15000L
    /**
     * Delay before each attempt, so the first attempt runs at once and the third starts about 20 s
     * plus two confirm waits later.
     */
    private val TOKEN_REGISTER_BACKOFF_MS = longArrayOf(0L, 5000L, 15000L)

    // ---- Inyecciones de dependencias ----
    internal val tokenManager: TokenManager by inject()
    /**
     * Resolved lazily by Koin on first access; init touches it, so Koin must be started before
     * this object is first used.
     */
    internal val incomingCallHandler: IncomingCallHandler by inject()
    private val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase by inject()
    private val receivePushUseCase: ReceivePushUseCase by inject()
    internal val notificationsManager: NotificationsManager by inject()
    private val processSmsNotificationUseCase: ProcessSmsNotificationUseCase by inject()
    internal val registerDeviceUseCase: RegisterDeviceUseCase by inject()
    internal val getAuthUseCase: GetAuthUseCase by inject()
    private val getTokenUseCase: GetTokenUseCase by inject()
    internal val sipManager: SipManager by inject()
    private val getSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase by inject()
    private val registerSipAccountsUseCase: RegisterSipAccountsUseCase by inject()
    private val getAppSettingsUseCase: GetAppSettingsUseCase by inject()
    private val getAppInBackgroundUseCase: GetAppInBackgroundUseCase by inject()
    private val navigationManager: NavigationManager by inject()

    /**
     * SupervisorJob keeps one failing collector or launch from cancelling the other children of
     * this long-lived scope.
     */
    internal val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // Scope dedicado al trabajo SIP posterior a una push VoIP; stopSession() cancela sus hijos.
    private val pushScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // Se activa en stopSession(); el trabajo de push lo consulta para no seguir tras cerrar sesión.
    internal val sessionStopped = MutableStateFlow(false)

    /**
     * Upper bound of the in-memory diagnostic ring; once it is exceeded, each new entry drops the
     * oldest one.
     */
    private const val DIAGNOSTIC_MAX_ENTRIES = 2000
    private val diagnosticLock = Any()
    private val diagnosticLog = ArrayDeque<String>()
    /**
     * Keeps counting past the cap, so entry numbers show how many older entries have been dropped.
     */
    private var diagnosticCounter = 0

    // ---- Tokens almacenados en memoria ----
    var fcmToken: String? = null
        /**
         * Only changed by the save/invalidate methods and by updateVoipPushAvailability.
         */
        private set
    var apnsToken: String? = null
        private set

    /**
     * Reported by getDiagnosticLog, printStatus and isDebug; setAppBuildMode also passes it to
     * TokenManager as the sandbox flag.
     */
    private var isDebugMode: Boolean = false
    /**
     * One of the two inputs OR-ed by refreshSoftphoneFlowEnabledState; on its own it does not
     * change the gate until that method runs.
     */
    internal var isSoftphoneFlowEnabledFromSettings: Boolean = true
    internal var isSoftphoneRuntimeActive: Boolean = false
    /**
     * Derived gate: SMS, TFA and device registration are dropped while false. Recomputed only by
     * refreshSoftphoneFlowEnabledState.
     */
    private var isSoftphoneFlowEnabled: Boolean = true
    /**
     * Holds the one device-registration job allowed in flight;
     * scheduleDeviceRegistrationIfAuthenticated skips while it is active.
     */
    private var registerDeviceJob: Job? = null

    /**
     * Dedup key to the time it was first accepted; entries older than SMS_TFA_DEDUP_WINDOW_MS are
     * pruned on each check.
     */
    private val processedMessagingNotifications = mutableMapOf<String, Long>()

    /** call_id -> processing start time (ms), for SIP-work dedup of retried VoIP pushes. */
    internal val processedVoipCallIds = mutableMapOf<String, Long>()
    /** call_id -> trabajo SIP activo de la push VoIP. */
    internal val voipProcessingJobs = mutableMapOf<String, Job>()

    // ---- Callbacks ----
    private var onNotificationReceived: ((Map<String, Any?>) -> Unit)? = null
    private var onTokenUpdated: ((String, String) -> Unit)? = null

    /**
     * Null until the account observer has reported once, so a newly set callback gets no value
     * before the availability is known.
     */
    private var voipPushAvailable: Boolean? = null
    private var onVoipPushAvailabilityChanged: ((Boolean) -> Unit)? = null

    /** Callback para habilitar/deshabilitar el registro de pushes VoIP. */
    fun setOnVoipPushAvailabilityChanged(callback: (Boolean) -> Unit) {
        // Replays the known availability at once, so a late subscriber is not left waiting for the
        // next change.
        onVoipPushAvailabilityChanged = callback
        voipPushAvailable?.let(callback)
    }

    /** Job actual del re-registro del token VoIP. */
    internal var tokenRegistrationJob: Job? = null

    /**
     * Runs on first access to the object. It prepares the incoming-call handler and starts three
     * collectors that feed the availability and softphone-flow flags.
     */
    init {
        // Prepara CallKit en el arranque.
        runCatching { incomingCallHandler.initialize() }
            .onFailure { error ->
                log.e(TAG) { "No se pudo preparar CallKit en el arranque: ${error.message}" }
                // A failed early preparation is only recorded; push handling still calls
                // incomingCallHandler later.
                logDiagnostic("CallKit early initialization failed")
            }

        backgroundScope.launch {
            // Settings updates are passed to a shared collector object instead of a lambda.
            getAppSettingsUseCase().collect(SoftphoneSettingsCollector)
        }

        backgroundScope.launch {
            runCatching {
                // collectLatest cancels the 3 s debounce when a new list arrives: an empty list
                // followed within 3 s by one with accounts never disables pushes.
                getSipAccountsForCurrentAccountUseCase().collectLatest { accounts ->
                    // Una lista vacía transitoria no deshabilita las pushes de inmediato.
                    if (accounts.isEmpty()) {
                        // Only empty lists wait; a non-empty list enables availability
                        // immediately.
                        delay(VOIP_DISABLE_DEBOUNCE_MS)
                    }
                    // updateVoipPushAvailability ignores repeats, so re-emitting the same
                    // non-emptiness costs nothing.
                    updateVoipPushAvailability(accounts.isNotEmpty())
                }
            }.onFailure { error ->
                logDiagnostic("VoIP availability observer failed: ${error.message}")
            }
        }

        backgroundScope.launch {
            // Sigue el estado de ejecución del softphone para habilitar/deshabilitar el flujo.
            navigationManager.isSoftphoneRuntimeActive.collect(SoftphoneRuntimeCollector)
        }
    }

    /**
     * Cierra la sesión: marca sessionStopped, cancela el trabajo de push en curso y el registro
     * de dispositivo pendiente.
     */
    fun stopSession() {
        // Set first so that push work already running sees the stop at its next check, before its
        // job is cancelled.
        sessionStopped.value = true
        // cancelChildren rather than cancel keeps pushScope usable for later pushes; only work
        // already in flight is stopped.
        pushScope.coroutineContext.cancelChildren()
        registerDeviceJob?.cancel()
        registerDeviceJob = null
        // With sessionStopped now true, this always makes isSoftphoneFlowEnabled false, whatever
        // the settings or runtime flags say.
        refreshSoftphoneFlowEnabledState()
    }

    /**
     * Wrapped in runCatching so a logging failure can never throw into the push or token path that
     * called it.
     */
    fun logDiagnostic(message: String) {
        runCatching {
            synchronized(diagnosticLock) {
                diagnosticCounter++
                diagnosticLog.addLast("[#$diagnosticCounter] $message")
                // The size is checked after adding, so the deque holds at most
                // DIAGNOSTIC_MAX_ENTRIES entries.
                if (diagnosticLog.size > DIAGNOSTIC_MAX_ENTRIES) {
                    diagnosticLog.removeFirst()
                }
            }
            log.d(TAG) { "DIAG: $message" }
        }
    }

    fun getDiagnosticLog(): String {
        // Copies the entries under the lock and builds the text outside it, so writers are blocked
        // only for the copy.
        val entries = synchronized(diagnosticLock) { diagnosticLog.toList() }
        return buildString {
            appendLine("=== PUSH DIAGNOSTIC LOG ===")
            // Tokens are cut to 30 characters in the report.
            appendLine("APNS Token (memory): ${apnsToken?.take(30) ?: "NULL"}")
            appendLine("FCM Token (memory): ${fcmToken?.take(30) ?: "NULL"}")
            appendLine("isDebugMode: $isDebugMode")
            appendLine("isSoftphoneFlowEnabled: $isSoftphoneFlowEnabled")
            appendLine("Entries: ${entries.size}")
            appendLine("===========================")
            entries.forEach { appendLine(it) }
            appendLine("=== END ===")
        }
    }

    // ---- Tokens ----

    fun savePushFcmToken(token: String) {
        // The in-memory token is set synchronously; persisting it and device registration happen
        // later on backgroundScope.
        fcmToken = token
        log.d(TAG) { "FCM Token: ${token.take(20)}..." }
        logDiagnostic("FCM token received/saved for SMS/TFA + registerDevice: ${token.take(20)}...")
        // Callback receives the provider label "FCM" and the full, untruncated token.
        onTokenUpdated?.invoke("FCM", token)
        backgroundScope.launch {
            tokenManager.setFcmToken(token)
            // Device registration only follows once the token is persisted, because it runs after
            // setFcmToken in the same coroutine.
            scheduleDeviceRegistrationIfAuthenticated("fcm_token")
        }
    }

    /**
     * A new PushKit token is persisted and then used to re-register the enabled SIP accounts.
     */
    fun savePushApnsToken(token: String) {
        apnsToken = token
        log.d(TAG) { "APNS Token: ${token.take(20)}..." }
        logDiagnostic("APNS/PushKit token received/saved for SIP push: ${token.take(20)}...")
        onTokenUpdated?.invoke("APNS", token)
        backgroundScope.launch {
            tokenManager.setApnsToken(token)
            // Cancels the re-registration for an earlier token, so only the most recent token
            // keeps retrying.
            tokenRegistrationJob?.cancel()
            // Launched as a child of this coroutine, so it starts only after setApnsToken has
            // returned.
            tokenRegistrationJob = launch {
                reRegisterAccountsAfterTokenRotation(token, PushProvider.APNS.value)
            }
        }
    }

    /** iOS rotó/rechazó el token VoIP: se limpia el almacenado. */
    fun invalidateApnsToken() {
        // Called when the platform drops the VoIP token. The in-memory token becomes null while
        // storage gets an empty string.
        log.w(TAG) { "APNS/PushKit token INVALIDATED by iOS - clearing stored token" }
        logDiagnostic("APNS/PushKit token invalidated - clearing memory + DataStore")
        apnsToken = null
        backgroundScope.launch {
            // A re-registration that is already running is not cancelled here.
            tokenManager.setApnsToken("")
        }
    }

    /**
     * Writes the message to both the diagnostic ring and the crash reporter; a failing reporter
     * call is swallowed.
     */
    internal fun flow(message: String) {
        logDiagnostic("[CallFlow] $message")
        runCatching { CrashReporter.log("CallFlow: $message") }
    }

    internal fun updateVoipPushAvailability(available: Boolean) {
        // Repeated values return early, so the callback and token clearing run only on a real
        // change.
        if (voipPushAvailable == available) return
        voipPushAvailable = available
        flow(
            if (available) "pushes VoIP habilitadas (hay cuentas SIP)"
            else "pushes VoIP deshabilitadas (sin cuentas: sesión cerrada)"
        )
        if (!available) {
            // Sin cuentas SIP: se cancela el re-registro pendiente y se descarta el token VoIP guardado.
            tokenRegistrationJob?.cancel()
            // Losing all accounts discards the VoIP token both in memory and in storage.
            apnsToken = null
            backgroundScope.launch {
                tokenManager.setApnsToken("")
            }
        }
        // Invoked on every change, including the first report, which changes the value from null.
        onVoipPushAvailabilityChanged?.invoke(available)
    }

    internal fun refreshSoftphoneFlowEnabledState() {
        // Example: settings false, runtime active true, session not stopped gives true; any
        // stopped session gives false.
        isSoftphoneFlowEnabled =
            !sessionStopped.value && (isSoftphoneFlowEnabledFromSettings || isSoftphoneRuntimeActive)
    }

    /**
     * Re-registra las cuentas SIP habilitadas tras la rotación del token VoIP.
     *
     * Si hay llamada en curso se difiere al colgar. Se hacen hasta [TOKEN_REGISTER_ATTEMPTS] intentos
     * con backoff, esperando la confirmación del REGISTER en cada uno.
     */
    private suspend fun reRegisterAccountsAfterTokenRotation(token: String, provider: String) {
        // Si hay llamada en curso, se difiere al colgar.
        if (sipManager.calls.value.isNotEmpty()) {
            // Suspends with no timeout until the call list is empty, so registration is never
            // restarted during a call.
            flow("token VoIP rotado durante una llamada: re-registro al colgar")
            sipManager.calls.first { it.isEmpty() }
        }
        // Reintento con backoff: 0s, 5s, 15s.
        repeat(TOKEN_REGISTER_ATTEMPTS) { attemptIndex ->
            val attempt = attemptIndex + 1
            // The first delay is 0, so attempt 1 runs as soon as any call has ended.
            delay(TOKEN_REGISTER_BACKOFF_MS[attemptIndex])
            try {
                // Reads the current account list once per attempt; if every account was disabled
                // meanwhile, the loop ends without retrying.
                val accounts = getSipAccountsForCurrentAccountUseCase().first()
                    .filter { it.isEnabled }
                if (accounts.isEmpty()) {
                    logDiagnostic("token rotation: no SIP accounts to re-register")
                    return
                }
                // If background state can't be read, the app is treated as in foreground and
                // FOREGROUND mode is used.
                val inBackground = runCatching {
                    getAppInBackgroundUseCase().value
                }.getOrDefault(false)
                val mode = if (inBackground) {
                    RegistrationModes.PUSH
                } else {
                    RegistrationModes.FOREGROUND
                }
                // getOrThrow turns a failed registration result into an exception, which the catch
                // below logs before the next attempt.
                registerSipAccountsUseCase(
                    RegisterSipAccountsParam(
                        mode = mode,
                        sipAccounts = accounts,
                        token = token,
                        provider = provider,
                        restart = true
                    )
                )
                    .getOrThrow()
                val registered = withTimeoutOrNull(TOKEN_REGISTER_CONFIRM_MS) {
                    // Any single account in a registered state confirms the attempt; other
                    // accounts may still be unregistered.
                    sipManager.sipAccountsRegistrationState.first { states -> states.values.any { it.isRegistered() } }
                }
                if (registered != null) {
                    flow("token VoIP nuevo registrado en el servidor SIP (intento $attempt, background=$inBackground)")
                    return
                }
                flow("token VoIP: REGISTER sin confirmar (intento $attempt/$TOKEN_REGISTER_ATTEMPTS)")
            } catch (cancelled: CancellationException) {
                // Rethrown so that cancelling tokenRegistrationJob stops the loop instead of being
                // logged as a failed attempt.
                throw cancelled
            } catch (error: Exception) {
                flow("token VoIP: re-registro fallido (intento $attempt/$TOKEN_REGISTER_ATTEMPTS): ${error.message}")
            }
        }
        // Reached only when every attempt failed or went unconfirmed; the loop returns early on
        // success or with no accounts.
        flow("token VoIP: sin confirmar tras $TOKEN_REGISTER_ATTEMPTS intentos; se usará en el próximo REGISTER")
    }

    /**
     * Runs after the call was reported: resolves the contact name, flags the SIP call as
     * push-originated, then starts backend processing and PUSH registration in pushScope,
     * releasing onPushProcessed exactly when that work ends or is skipped.
     */
    private fun continueVoipPushAfterReport(
        callerId: String,
        sipName: String,
        callId: String,
        userInfo: Map<String, Any?>,
        onPushProcessed: (() -> Unit)?,
        fromPushKit: Boolean
    ) {
        // Dedup del trabajo SIP por call_id, solo para pushes de PushKit con call_id conocido.
        val now = Clock.System.now().toEpochMilliseconds()
        // Pushes without a PushKit report callback, or without a call_id, are never deduplicated.
        val trackVoipWork = fromPushKit && callId != "unknown"
        if (trackVoipWork) {
            // Prunes expired call_ids before the check, so a call_id older than 30 s counts as new
            // again.
            processedVoipCallIds.entries.removeAll { now - it.value > VOIP_PROCESS_DEDUP_WINDOW_MS }
            val isAlreadyProcessingCall =
                voipProcessingJobs[callId]?.isActive == true || processedVoipCallIds.containsKey(callId)
            if (isAlreadyProcessingCall) {
                // A duplicate push still has to be acknowledged, so the completion runs even
                // though no work starts.
                onPushProcessed?.invoke()
                return
            }
            // The value `now` marks this invocation: later cleanup removes the entry only if it
            // still holds this exact timestamp, so a newer push's entry is left alone.
            processedVoipCallIds[callId] = now
        }

        try {
            // Resuelve el contacto del llamante para actualizar la llamada mostrada.
            backgroundScope.launch {
                // Runs on its own, separate from the SIP work; a contact found later only renames
                // the call already shown.
                val contactName = getContactByPhoneNumberUseCase(callerId)?.displayName
                if (contactName != null) {
                    incomingCallHandler.updateIncomingCallerName(callId, contactName)
                }
            }

            // Marca la llamada entrante como originada por push.
            try {
                // A failure here is logged and the push is still processed.
                sipManager.setIncomingCallFromPush(true)
                log.d(TAG) { "Push call pending flag set to true" }
            } catch (e: Exception) {
                log.e(TAG) { "Error setting push call pending flag: ${e.message}" }
            }

            // Errors from the host's notification callback are swallowed, so they can't stop the
            // SIP work.
            runCatching { onNotificationReceived?.invoke(userInfo) }

            // Sesión cerrada mientras se reportaba la llamada: se termina como failed.
            if (sessionStopped.value) {
                flow("sesión cerrada: llamada $callId reportada y terminada (failed)")
                incomingCallHandler.endPushCall(callId, SystemCallEndReason.FAILED)
                onPushProcessed?.invoke()
                return
            }

            // Trabajo SIP posterior al reporte: procesar la push en el backend y registrar la cuenta.
            val processingJob = pushScope.launch(start = CoroutineStart.LAZY) {
                try {
                    flow("procesamiento push->inicio registro SIP (llamada $callId)")

                    // 1. Procesar la push en el backend (con reintentos).
                    try {
                        // Backend failures are only logged; SIP registration is attempted even
                        // when every receivePush retry failed.
                        receivePushWithRetry(callerId, sipName, callId)
                    } catch (e: Exception) {
                        log.e(TAG) { "Excepcion procesando push SIP despues de reintentos: ${e.message}" }
                    }

                    // Si se cerró sesión entretanto, no se registra SIP.
                    if (sessionStopped.value) return@launch

                    // 2. Registrar la cuenta SIP a la que llegó la push.
                    try {
                        registerStoredAccountsForPush(targetSipName = sipName)
                        flow("registro SIP de push resuelto (llamada $callId)")
                    } catch (e: Exception) {
                        log.e(TAG) { "Excepcion registrando data SIP para push: ${e.message}" }
                    }
                } catch (e: CancellationException) {
                    // On cancellation the call_id is released, unless the session stopped, so a
                    // retried push for the same call can run again.
                    if (trackVoipWork && !sessionStopped.value && processedVoipCallIds[callId] == now) {
                        processedVoipCallIds.remove(callId)
                    }
                    // Rethrown so the job finishes as cancelled and its completion hook sees a
                    // non-null cause.
                    throw e
                } catch (e: Exception) {
                    log.e(TAG) { "Excepcion en VoIP push task: ${e.message}" }
                    // Si falla, liberar el dedup para que un reintento pueda procesarse
                    if (trackVoipWork && !sessionStopped.value && processedVoipCallIds[callId] == now) {
                        processedVoipCallIds.remove(callId)
                    }
                }
            }
            if (trackVoipWork) {
                voipProcessingJobs[callId] = processingJob
                // The hook runs on Main through backgroundScope, so map cleanup happens off the
                // thread that completed the job.
                processingJob.invokeOnCompletion { cause ->
                    backgroundScope.launch(Dispatchers.Main) {
                        // Identity check: a newer job stored under the same call_id is not removed
                        // by an older one finishing.
                        if (voipProcessingJobs[callId] === processingJob) {
                            voipProcessingJobs.remove(callId)
                        }
                        // A non-null cause (cancelled or failed job) frees the dedup entry unless
                        // the session was stopped, when the entry stays to block reprocessing.
                        if (cause != null && !sessionStopped.value && processedVoipCallIds[callId] == now) {
                            processedVoipCallIds.remove(callId)
                        }
                    }
                }
            }
            // Completa la tarea de sesión cuando termina el trabajo SIP.
            processingJob.completeSessionTask(onPushProcessed)
            // Started only after the map entry, the completion hook and completeSessionTask are in
            // place.
            processingJob.start()
        } catch (error: Exception) {
            // Setup errors release the dedup entry and acknowledge the push, so the caller is not
            // left waiting.
            if (trackVoipWork && !sessionStopped.value && processedVoipCallIds[callId] == now) {
                processedVoipCallIds.remove(callId)
            }
            log.e(TAG) { "Error preparando el trabajo SIP posterior al reporte: ${error.message}" }
            onPushProcessed?.invoke()
        }
    }

    /**
     * Registra en modo PUSH la cuenta SIP habilitada a la que va dirigida la push (sip_name); si no
     * se encuentra, registra todas las habilitadas.
     *
     * @return true si se confirmó el registro antes del timeout.
     */
    private suspend fun registerStoredAccountsForPush(
        targetSipName: String
    ): Boolean {
        // Any non-cancellation error leads to false; cancellation is rethrown so stopSession can
        // stop it.
        return try {
            val allEnabledAccounts = getSipAccountsForCurrentAccountUseCase()
                .first()
                .filter { it.isEnabled }

            if (allEnabledAccounts.isEmpty()) {
                log.w(TAG) { "No hay cuentas SIP habilitadas para registrar en push" }
                return false
            }

            // An exact login match is tried first; the prefix rule only applies when none exists.
            val targetAccount = allEnabledAccounts.firstOrNull { it.login == targetSipName }
                ?: allEnabledAccounts.filter {
                    // An equal login wins. Otherwise a match is either string being a prefix of
                    // the other; for example, login "1001" matches sipName "1001@host". The
                    // longest shared prefix wins, then list order.
                    it.login.startsWith(targetSipName) || targetSipName.startsWith(it.login)
                }.maxByOrNull { minOf(it.login.length, targetSipName.length) }

            // With no matching account, all enabled accounts are registered instead of none.
            val accountsToRegister = if (targetAccount != null) {
                log.d(TAG) { "Push dirigido a cuenta: ${targetAccount.name}@${targetAccount.server}" }
                listOf(targetAccount)
            } else {
                log.w(TAG) { "No se encontró cuenta habilitada para sipName='$targetSipName', registrando las habilitadas" }
                allEnabledAccounts
            }

            // A missing token still registers, with null token and provider.
            val pushToken = getTokenUseCase().getOrNull()
            val platformToken = pushToken?.token
            val platformProvider = pushToken?.provider?.value
            log.d(TAG) { "Registrando ${accountsToRegister.size}/${allEnabledAccounts.size} cuenta(s) para push (provider=$platformProvider)" }

            // The returned result is not inspected; success is judged only by the registration
            // state observed below.
            registerSipAccountsUseCase(
                RegisterSipAccountsParam(
                    mode = RegistrationModes.PUSH,
                    sipAccounts = accountsToRegister,
                    token = platformToken,
                    provider = platformProvider,
                    restart = true
                )
            )

            val registrationState = withTimeoutOrNull(25000L) {
                // Unlike token rotation, every targeted account must be registered under its login
                // key; one missing account keeps waiting until the timeout.
                sipManager.sipAccountsRegistrationState.first { states ->
                    accountsToRegister.all { account -> states[account.login]?.isRegistered() == true }
                }
            }
            if (registrationState != null) {
                log.i(TAG) { "Cuenta SIP registrada para push: ${targetAccount?.name ?: "todas"} (200 OK confirmado)" }
            } else {
                log.w(TAG) { "Timeout 25s esperando 200 OK de registro PUSH para ${targetAccount?.name}, continuando..." }
            }
            // True only when all targeted accounts were confirmed within 25 s.
            registrationState != null
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (e: Exception) {
            log.e(TAG) { "Error registrando cuentas SIP para push: ${e.message}" }
            false
        }
    }

    /**
     * Reintenta receivePush con backoff lineal cuando falla.
     */
    private suspend fun receivePushWithRetry(
        phoneNumber: String,
        sipName: String,
        callId: String,
        maxRetries: Int = 5,
    ): Boolean {
        // Keeps the last error for the final log line.
        var lastFailure: Throwable? = null
        for (attempt in 1..maxRetries) {
            // Every attempt sends the same caller, account and call_id.
            val result = receivePushUseCase(
                PushParam(
                    phoneNumber = phoneNumber,
                    sipName = sipName,
                    callId = callId,
                )
            )
            if (result.isSuccess) {
                log.i(TAG) { "Push SIP procesado exitosamente (intento $attempt)" }
                return true
            }
            lastFailure = result.exceptionOrNull()
            log.w(TAG) { "Push SIP fallo (intento $attempt/$maxRetries): ${lastFailure?.message}" }
            // No delay after the last attempt. With 5 attempts the waits are 0.5, 1, 1.5 and 2 s,
            // which is 5 s in total.
            if (attempt < maxRetries) {
                delay(500L * attempt) // 0.5s, 1s, 1.5s ...
            }
        }
        log.e(TAG) { "Push SIP fallo despues de $maxRetries intentos: ${lastFailure?.message}" }
        // The caller ignores this result and continues to SIP registration either way.
        return false
    }

    // ---- Build mode ----

    fun setAppBuildMode(isDebug: Boolean) {
        isDebugMode = isDebug
        log.d(TAG) { "Build mode: ${if (isDebug) "DEBUG" else "RELEASE"}" }
        backgroundScope.launch {
            // The debug flag is stored in TokenManager as the sandbox-push setting.
            tokenManager.setSandboxPush(isDebug)
        }
    }

    // ---- Notification processing ----

    fun handleNotification(userInfo: Map<String, Any?>, onPushProcessed: (() -> Unit)? = null) {
        // Entry point for generic notifications. Every branch calls onPushProcessed, except the
        // VoIP branch, which passes it on to handleVoipPush.
        log.i(TAG) { "Notification received" }

        // Unlike handleVoipNotification, a blank caller_id stays blank here; only a missing or
        // non-string one becomes "Unknown".
        val callerId = (userInfo["caller_id"] as? String) ?: "Unknown"
        // A blank call_id or any casing of "unknown" is normalised to "unknown", which turns off
        // call_id dedup later.
        val callId = (userInfo["call_id"] as? String)
            ?.trim()
            ?.takeIf { it.isNotEmpty() && !it.equals("unknown", ignoreCase = true) }
            ?: "unknown"  // payload sin call_id es válido
        val notificationTypeRaw = userInfo["type"] as? String ?: "unknown"
        // sip_name es la cuenta SIP a la que ingresó la llamada.
        val sipName = userInfo["sip_name"]?.toString() ?: "Unknown"

        log.d(TAG) { "Caller: $callerId, Call ID: $callId, Type: $notificationTypeRaw, sipName: $sipName" }

        // Call-end pushes are handled before the type switch, whatever their type string says.
        when (val kind = VoipPushPayload.classify(userInfo)) {
            is VoipPushKind.CallEnded -> {
                val reported = runCatching {
                    // Passes no report callback; a thrown error counts as not reported.
                    incomingCallHandler.handleEndingPush(callId, callerId, kind.reason, null)
                }.getOrDefault(false)
                flow("push de fin por FCM ($notificationTypeRaw, ${kind.reason}): reportada=$reported")
                onPushProcessed?.invoke()
                return
            }
            else -> {}
        }

        when (notificationTypeRaw) {
            "incoming_sms", "sms", "message" -> {
                // The softphone-flow gate applies only to SMS and TFA; VoIP pushes are never gated
                // by it.
                if (!isSoftphoneFlowEnabled) {
                    log.d(TAG) { "SMS push ignored: softphone flow disabled" }
                    logDiagnostic("incoming_sms ignored because softphone flow is disabled")
                    onPushProcessed?.invoke()
                    return
                }
                // Marks the key as seen even if the handler below then drops the payload.
                if (shouldSkipMessagingNotification("incoming_sms", userInfo)) {
                    logDiagnostic("incoming_sms skipped as duplicate")
                    onPushProcessed?.invoke()
                    return
                }
                handleSmsNotification(userInfo)
                onPushProcessed?.invoke()
            }
            "incoming_sip_call", "voip_call" -> {
                // No onCallReported is given, so fromPushKit is false and this path skips call_id
                // dedup.
                handleVoipPush(callerId, sipName, callId, userInfo, onPushProcessed)
            }
            "tfa" -> {
                if (!isSoftphoneFlowEnabled) {
                    log.d(TAG) { "TFA push ignored: softphone flow disabled" }
                    logDiagnostic("tfa ignored because softphone flow is disabled")
                    onPushProcessed?.invoke()
                    return
                }
                if (shouldSkipMessagingNotification("tfa", userInfo)) {
                    logDiagnostic("tfa skipped as duplicate")
                    onPushProcessed?.invoke()
                    return
                }
                handleTfaNotification(userInfo)
                onPushProcessed?.invoke()
            }
            else -> {
                // Unknown types are still acknowledged, so the caller's completion always runs.
                log.w(TAG) { "Tipo de notificacion desconocido: '$notificationTypeRaw', ignorando" }
                onPushProcessed?.invoke()
            }
        }
    }

    /**
     * Handler específico para push VoIP.
     * @param onPushProcessed completion del trabajo de la push.
     * @param onCallReported completion del reporte a CallKit.
     * @return true si la llamada fue reportada (o la push de fin fue atendida).
     */
    fun handleVoipNotification(
        userInfo: Map<String, Any?>,
        onCallReported: () -> Unit,
        onPushProcessed: () -> Unit
    ): Boolean {
        // Each extraction is guarded so that a malformed payload still reaches the call report
        // with placeholder values.
        val callerId = guarded("Unknown") {
            (userInfo["caller_id"] as? String)
                ?.takeIf { it.isNotBlank() } ?: "Unknown"
        }
        val sipName = guarded("Unknown") {
            userInfo["sip_name"]?.toString()?.takeIf { it.isNotBlank() } ?: "Unknown"
        }
        val callId = guarded("unknown") {
            (userInfo["call_id"] as? String)
                ?.trim()
                ?.takeIf { it.isNotEmpty() && !it.equals("unknown", ignoreCase = true) }
                ?: "unknown"  // payload sin call_id es válido
        }
        // If classification throws, the push is treated as an incoming call, so a call is still
        // reported.
        val pushKind = guarded<VoipPushKind>(VoipPushKind.IncomingCall) { VoipPushPayload.classify(userInfo) }
        guarded(Unit) {
            flow(
                "push VoIP recibida: tipo=${userInfo["type"]} call_id=$callId de ${SystemCallPolicy.maskNumber(callerId)} " +
                    "cuenta=$sipName -> $pushKind"
            )
        }

        if (pushKind is VoipPushKind.CallEnded) {
            val handled = guarded(false) {
                // onCallReported is handed to the end-push handler, which decides whether it is
                // called.
                incomingCallHandler.handleEndingPush(callId, callerId, pushKind.reason, onCallReported)
            }
            // Acknowledged immediately: an ending push starts no SIP work.
            guarded(Unit) { onPushProcessed() }
            return handled
        }

        // The return value tells the caller whether the system call UI accepted the report.
        return handleVoipPush(
            callerId = callerId,
            sipName = sipName,
            callId = callId,
            userInfo = userInfo,
            onPushProcessed = onPushProcessed,
            onCallReported = onCallReported
        )
    }

    /** Ejecuta [block] y devuelve [fallback] ante cualquier error. */
    private inline fun <T> guarded(fallback: T, block: () -> T): T =
        try {
            // Catches any Throwable, including cancellation, and returns the fallback instead.
            block()
        } catch (e: Throwable) {
            fallback
        }

    private fun handleVoipPush(
        callerId: String,
        sipName: String,
        callId: String,
        userInfo: Map<String, Any?>,
        onPushProcessed: (() -> Unit)?,
        onCallReported: (() -> Unit)? = null
    ): Boolean {
        // The call is reported before any SIP work, so the system call UI sees the call first.
        val callKitReported = guarded(false) {
            incomingCallHandler.handleIncomingCall(
                phoneNumber = callerId,
                sipName = sipName,
                callId = callId,
                contactName = null,
                onCallReported = onCallReported
            )
        }
        flow("reporte a CallKit enviado=$callKitReported (call_id=$callId)")
        // A rejected report skips all SIP processing and only acknowledges the push.
        if (!callKitReported) {
            logDiagnostic("CallKit report returned false; SIP push processing skipped")
            guarded(Unit) { onPushProcessed?.invoke() }
            return false
        }

        try {
            // The presence of onCallReported is what marks a push as coming from PushKit.
            continueVoipPushAfterReport(
                callerId = callerId,
                sipName = sipName,
                callId = callId,
                userInfo = userInfo,
                onPushProcessed = onPushProcessed,
                fromPushKit = onCallReported != null
            )
        } catch (error: Throwable) {
            logDiagnostic("Error tras el reporte a CallKit: ${error.message}")
            guarded(Unit) { onPushProcessed?.invoke() }
        }
        // True once the report succeeded, even if the follow-up work failed to start.
        return true
    }

    // ---- Message handlers ----

    private fun handleTfaNotification(data: Map<String, Any?>) {
        log.i(TAG) { "Procesando notificacion TFA" }
        // Only a String code is shown; a numeric code is dropped here, although the dedup key
        // accepts it through toString.
        val tfaCode = data["code"] as? String
        if (tfaCode == null) {
            log.w(TAG) { "TFA sin campo 'code'" }
            logDiagnostic("tfa received without code")
            return
        }

        logDiagnostic("tfa received")

        // The notification is shown asynchronously; the caller acknowledges the push before it
        // appears.
        backgroundScope.launch {
            notificationsManager.show2faNotification(tfaCode)
        }
    }

    private fun handleSmsNotification(data: Map<String, Any?>) {
        log.i(TAG) { "Procesando notificacion SMS" }

        // Both snake_case and camelCase field names are accepted, with snake_case preferred.
        val srcNumber = (data["src_number"] as? String) ?: (data["srcNumber"] as? String)
        if (srcNumber == null) {
            logDiagnostic("incoming_sms missing src number")
            return
        }

        val dstNumber = (data["dst_number"] as? String) ?: (data["dstNumber"] as? String) ?: ""
        val message = (data["message"] as? String) ?: (data["body"] as? String) ?: ""
        // A numeric date is narrowed to Int; a missing or non-numeric date is passed as null.
        val dateFromData = (data["date"] as? Number)?.toInt()
        val parsedSms = processSmsNotificationUseCase(
            SmsNotificationParam(
                srcNumber = srcNumber,
                dstNumber = dstNumber,
                message = message,
                date = dateFromData
            )
        )
        // The processor can reject the payload, in which case nothing is shown.
        if (parsedSms == null) {
            logDiagnostic("incoming_sms ignored by processor (empty payload)")
            return
        }

        val smsData = parsedSms
        logDiagnostic("incoming_sms received: src=${smsData.srcNumber}, dst=${smsData.dstNumber}, date=${smsData.date}")
        // Shown synchronously, unlike the TFA notification.
        notificationsManager.showSmsNotification(
            SmsNotificationData(
                date = smsData.date,
                srcNumber = smsData.srcNumber,
                dstNumber = smsData.dstNumber,
                fromContact = smsData.contactName,
                message = smsData.message,
                isCurrentSipAccount = smsData.isCurrentSipAccount
            )
        )
        logDiagnostic("incoming_sms notification shown")
    }

    private fun shouldSkipMessagingNotification(type: String, data: Map<String, Any?>): Boolean {
        val key = buildMessagingNotificationKey(type, data) ?: return false
        val now = Clock.System.now().toEpochMilliseconds()
        // Example: an entry stamped at 0 skips a repeat at 10000 (cutoff -5000) but is pruned at
        // 20000 (cutoff 5000), so the push is shown again.
        val cutoff = now - SMS_TFA_DEDUP_WINDOW_MS

        // Keys are copied to a list before removal so the map is not changed while it is being
        // iterated.
        processedMessagingNotifications
            .filterValues { it < cutoff }
            .keys
            .toList()
            .forEach { processedMessagingNotifications.remove(it) }

        val previous = processedMessagingNotifications[key]
        // A duplicate does not refresh the timestamp, so the window counts from the first accepted
        // push.
        return if (previous != null && previous >= cutoff) {
            true
        } else {
            // A first sighting, or one after expiry, stores the current time and lets the push
            // through.
            processedMessagingNotifications[key] = now
            false
        }
    }

    private fun buildMessagingNotificationKey(type: String, data: Map<String, Any?>): String? {
        return when (type) {
            "incoming_sms" -> {
                // A non-blank id wins over content fields, so two pushes with the same id dedup
                // even if their text differs.
                val id = data["id"]?.toString()?.takeIf { it.isNotBlank() }
                val src = (data["src_number"]?.toString() ?: data["srcNumber"]?.toString())
                val dst = (data["dst_number"]?.toString() ?: data["dstNumber"]?.toString())
                val body = (data["message"]?.toString() ?: data["body"]?.toString())
                val date = data["date"]?.toString()

                when {
                    id != null -> "incoming_sms:id:$id"
                    // With no id, both source and body are needed; missing dst or date become
                    // empty segments in the key.
                    !src.isNullOrBlank() && !body.isNullOrBlank() -> "incoming_sms:$src:${dst.orEmpty()}:${date.orEmpty()}:$body"
                    else -> null
                }
            }
            "tfa" -> {
                // A TFA push without a code yields no key and is never treated as a duplicate.
                val code = data["code"]?.toString()?.takeIf { it.isNotBlank() } ?: return null
                "tfa:$code"
            }
            else -> null
        }
    }

    // ---- Device registration ----

    internal fun scheduleDeviceRegistrationIfAuthenticated(reason: String) {
        // Device registration is refused while the flow gate is closed, including after
        // stopSession.
        if (!isSoftphoneFlowEnabled) {
            logDiagnostic("registerDevice skipped ($reason): softphone flow disabled")
            return
        }
        val activeJob = registerDeviceJob
        // Only one registration runs at a time; a request during a run is dropped, not queued.
        if (activeJob?.isActive == true) {
            logDiagnostic("registerDevice skipped ($reason): already in progress")
            return
        }
        // The work itself lives in ScheduleDeviceRegistrationBlock; reason is passed along with
        // it.
        registerDeviceJob = backgroundScope.launch(block = ScheduleDeviceRegistrationBlock(reason))
    }

    // ---- Callbacks ----

    fun setOnNotificationReceivedCallback(callback: (Map<String, Any?>) -> Unit) {
        // Replaces any earlier callback; only one listener is kept.
        onNotificationReceived = callback
        log.d(TAG) { "Notification callback registered" }
    }

    /**
     * Also single-listener; it receives the provider label and the full token.
     */
    fun setOnTokenUpdatedCallback(callback: (String, String) -> Unit) {
        onTokenUpdated = callback
        log.d(TAG) { "Token callback registered" }
    }

    // ---- Status helpers ----

    val isDebug: Boolean get() = isDebugMode

    fun hasValidTokens(): Boolean {
        // Both tokens must be present; an APNS token cleared by invalidation or availability loss
        // makes this false.
        return fcmToken != null && apnsToken != null
    }

    fun printStatus() {
        // Same 20-character truncation as the save logs.
        log.d(TAG) { "Status: FCM=${fcmToken?.take(20) ?: "null"}, APNS=${apnsToken?.take(20) ?: "null"}, Debug=$isDebugMode" }
    }
}

/** Registered in either mode, as the push and foreground registrations both accept calls. */
private fun SipAccountRegistrationStates.isRegistered(): Boolean =
    this == SipAccountRegistrationStates.REGISTERED_PUSH ||
        this == SipAccountRegistrationStates.REGISTERED_FOREGROUND
