package unnamed

import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.TokenManager
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.completeSessionTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Handler para eventos del ciclo de vida de la app.
 *
 * Funcionalidad:
 * - onAppDidBecomeActive(): Cuando la app vuelve a primer plano
 * - onAppDidEnterBackground(): Cuando la app entra en segundo plano - cambiar a PUSH
 *
 * TRANSICIÓN FOREGROUND → PUSH:
 * En background las cuentas se re-registran en modo PUSH
 * para que iOS reciba llamadas via PushKit/CallKit.
 */
object KotlinAppLifecycleHandler : KoinComponent {
    private const val TAG = "[AppLifecycleHandler]"

    // Inyección de dependencias
    private val sipManager: SipManager by inject()
    private val getSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase by inject()
    private val tokenManager: TokenManager by inject()
    private val registerSipAccountsUseCase: RegisterSipAccountsUseCase by inject()
    private val getAppSettingsUseCase: GetAppSettingsUseCase by inject()
    private val navigationManager: NavigationManager by inject()

    // CoroutineScope para operaciones de lifecycle
    private val lifecycleScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val transitionMutex = Mutex()
    private val backgroundRequested = MutableStateFlow(false)
    private var transitionJob: kotlinx.coroutines.Job? = null

    /**
     * Stops active lifecycle transitions and clears pending work.
     */
    fun stopSession() {
        transitionJob?.cancel()
        transitionJob = null
    }

    /**
     * Llamado cuando la app vuelve a primer plano (foreground).
     * Re-registra las cuentas SIP en modo FOREGROUND para sincronizar con el servidor.
     */
    fun onAppDidBecomeActive() {
        log.i(TAG) { "App volvio a primer plano - evaluando modo de registro SIP" }
        // Set before cancelling and checked again under the mutex, so a transition queued for the
        // opposite state is skipped instead of undoing the newer one.
        backgroundRequested.value = false
        // Cancelling only stops the previous job; if it is mid-registration, the mutex makes the
        // new transition wait for it.
        transitionJob?.cancel()

        if (!navigationManager.isSoftphoneRuntimeActive.value) {
            return
        }

        // Each call has its own try so a failure in one still lets the other run and the
        // re-registration go ahead.
        try { sipManager.refreshRegistrationStates() } catch (e: Exception) {
            log.w(TAG) { "refreshRegistrationStates error: ${e.message}" }
        }
        try { sipManager.resumeMatrixSync() } catch (e: Exception) {
            log.w(TAG) { "resumeMatrixSync error: ${e.message}" }
        }

        transitionJob = lifecycleScope.launch {
            transitionMutex.withLock {
                // A background event that arrived while this job waited for the mutex wins;
                // registering FOREGROUND now would drop the PUSH registration.
                if (backgroundRequested.value) {
                    return@withLock
                }
                // A call that arrived through PushKit still needs the PUSH registration, so
                // FOREGROUND is deferred until it ends.
                if (sipManager.isIncomingCallFromPushPending()) {
                    log.i(TAG) {
                        "Llamada PushKit pendiente/activa - conservando registro PUSH hasta que termine"
                    }
                    return@withLock
                }
                try {
                    reRegisterSipAccounts()
                } catch (e: CancellationException) {
                    // Rethrown so cancellation by a later lifecycle event ends the job instead of
                    // being logged as an error.
                    throw e
                } catch (e: Exception) {
                    log.e(TAG) { "Error en reconexion SIP al volver a foreground: ${e.message}" }
                }
            }
        }
    }

    /**
     * Llamado cuando la app entra en segundo plano.
     * Transiciona las cuentas SIP de FOREGROUND a PUSH (PushKit) para que
     * iOS despierte la app vía CallKit cuando llegue una llamada.
     */
    fun onAppDidEnterBackground(onCompleted: (() -> Unit)? = null) {
        log.i(TAG) { "App fue a background - re-registrando en modo PUSH" }
        // Read inside the job too, so a later foreground event turns this transition into a no-op.
        backgroundRequested.value = true
        transitionJob?.cancel()

        // The callback still runs when there is nothing to re-register, so the caller is never
        // left waiting.
        if (!navigationManager.isSoftphoneRuntimeActive.value) {
            onCompleted?.invoke()
            return
        }

        transitionJob = lifecycleScope.launch {
            try {
                // Timeout de seguridad: 10s máximo (lifecycleScope usa Dispatchers.Default,
                // no Main, por lo que no puede colgar el main thread de iOS).
                withTimeoutOrNull(10_000L) {
                    // The timeout covers the wait for the mutex as well as the registration; on
                    // expiry it returns null rather than throwing, so nothing is logged.
                    transitionMutex.withLock {
                        if (backgroundRequested.value) {
                            reRegisterSipAccountsPushMode()
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.e(TAG) { "Error cambiando a modo PUSH: ${e.message}" }
            }
        }.completeSessionTask(
            onCompleted = onCompleted,
        )
    }

    /**
     * Re-registra todas las cuentas SIP habilitadas en modo FOREGROUND.
     * Se usa al volver a primer plano para sincronizar con el servidor.
     */
    private suspend fun reRegisterSipAccounts() {
        if (!isSoftphoneEnabled()) {
            log.d(TAG) { "Softphone flow disabled by default app mode" }
            return
        }

        // Takes one snapshot of the accounts; disabled ones are never registered, and none at all
        // means no request.
        val sipAccounts = getSipAccountsForCurrentAccountUseCase().first()
            .filter { it.isEnabled }

        if (sipAccounts.isEmpty()) {
            log.d(TAG) { "No hay cuentas SIP habilitadas, omitiendo re-registro" }
            return
        }

        log.i(TAG) { "Re-registrando ${sipAccounts.size} cuentas SIP en modo FOREGROUND (sin token/provider)" }

        // FOREGROUND sends no push token or provider and does not use CallKit.
        val param = RegisterSipAccountsParam(
            mode = RegistrationModes.FOREGROUND,
            sipAccounts = sipAccounts,
            token = null,
            provider = null,
        )

        registerSipAccountsUseCase(param)
    }

    /**
     * Re-registra todas las cuentas SIP habilitadas en modo PUSH (PushKit).
     * Se usa al entrar en background para que iOS pueda restaurar la cuenta
     * y despertar la app cuando llegue una llamada.
     */
    private suspend fun reRegisterSipAccountsPushMode() {
        if (!isSoftphoneEnabled()) {
            log.d(TAG) { "Softphone flow disabled by default app mode" }
            return
        }

        val sipAccounts = getSipAccountsForCurrentAccountUseCase().first()
            .filter { it.isEnabled }

        if (sipAccounts.isEmpty()) {
            return
        }

        // Obtener token APNS del TokenManager
        val apnsToken = tokenManager.getApnsToken()
        val isSandbox = tokenManager.isSandboxPush()
        val provider = if (apnsToken != null) "apns" else null

        // Without a token the accounts keep whatever registration they had; no PUSH request is
        // sent.
        if (apnsToken.isNullOrBlank()) {
            log.w(TAG) { "No hay token APNS disponible, no se puede registrar en modo PUSH" }
            return
        }

        // Only the first 10 characters of the token go to the log.
        log.i(TAG) {
            "Re-registrando ${sipAccounts.size} cuentas SIP en modo PUSH " +
                "(token=${apnsToken.take(10)}, provider=$provider, sandbox=$isSandbox)"
        }

        // PUSH carries the APNS token and marks CallKit so an incoming call can wake the app.
        val param = RegisterSipAccountsParam(
            mode = RegistrationModes.PUSH,
            sipAccounts = sipAccounts,
            token = apnsToken,
            provider = provider,
        )

        registerSipAccountsUseCase(param)
    }

    private suspend fun isSoftphoneEnabled(): Boolean {
        if (!navigationManager.isSoftphoneRuntimeActive.value) {
            return false
        }

        val settings = getAppSettingsUseCase().first()
        return !settings.isSuperAppEnabled ||
            settings.defaultStartApp == StartAppModes.SOFTPHONE ||
            navigationManager.isSoftphoneRuntimeActive.value
    }
}
