/*
 * Handles one incoming VoIP push: it ensures the SIP core is initialized, re-registers stored
 * accounts in push mode, then receives the push with retries, calling into KotlinBackgroundHandler
 * at each step. Failures are reported on the main dispatcher. The pushHandled flag decides in the
 * finally block whether tracked VoIP work is ended.
 */
package unnamed

import com.norravan.softphone.core.utils.log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

private const val TAG = "[BackgroundHandler]"

internal suspend fun CoroutineScope.processVoipPush(
    callId: String,
    sipName: String,
    callerId: String,
    trackVoipWork: Boolean,
    now: Long
) {
    // Stays false on every early return or exception, so the finally block ends tracked work
    // unless both registration and receipt succeeded.
    var pushHandled = false

    try {
        val hasRegisteredAccounts = KotlinBackgroundHandler.sipManager.sipAccountsRegistrationState.value.isNotEmpty()

        // An empty registration state is treated as a cold start. preInitialize runs before the
        // pending-push flag is set, and a failure setting that flag is only logged.
        if (!hasRegisteredAccounts) {
            log.i(TAG) { "Cold start: inicializando SipCore..." }
            KotlinBackgroundHandler.sipManager.preInitialize()

            try {
                KotlinBackgroundHandler.sipManager.setIncomingCallFromPush(true)
                log.d(TAG) { "Push call pending flag re-applied after cold start init" }
            } catch (e: Exception) {
                log.e(TAG) { "Error re-applying push call pending flag: ${e.message}" }
            }
        } else {
            log.d(TAG) { "App ya inicializada con cuentas SIP" }
        }

        log.i(TAG) { "Re-registrando cuentas en modo PUSH antes de receivePush..." }

        // If the account lookup fails, assume accounts exist and keep going
        val hasAccounts = runCatching {
            KotlinBackgroundHandler.getSipAccountsForCurrentAccountUseCase()
                .first()
                .any { it.isEnabled }
        }.getOrDefault(true)

        // Reached only when the lookup succeeded and found no enabled account, so it returns after
        // notifying failure and before registering.
        if (!hasAccounts) {
            KotlinBackgroundHandler.flow("sin cuentas SIP: llamada $callId terminada (failed)")
            withContext(Dispatchers.Main) {
                KotlinBackgroundHandler.notifyCallFailed(callId)
            }
            return
        }

        KotlinBackgroundHandler.flow("registro SIP (PUSH) para $sipName")
        val registrationSucceeded = KotlinBackgroundHandler.registerStoredAccountsForPush(sipName)
        KotlinBackgroundHandler.flow("registro SIP confirmado=$registrationSucceeded")

        val received = KotlinBackgroundHandler.receivePushWithRetry(callerId, sipName, callId)
        pushHandled = received && registrationSucceeded

        KotlinBackgroundHandler.flow("receivePush=$received; esperando INVITE de $callId")

        // Notifies only when both steps failed. If just one failed, nothing is sent here, yet
        // pushHandled is still false.
        if (!received && !registrationSucceeded) {
            withContext(Dispatchers.Main) {
                KotlinBackgroundHandler.notifyCallNotReceived(callId)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is propagated unlogged; the finally block still runs
        throw e
    } catch (e: Exception) {
        log.e(TAG) { "Error en flujo VoIP push: ${e.message}" }
    } finally {
        // NonCancellable lets endVoipWork run on Main even after cancellation. It is skipped once
        // the session has stopped.
        if (trackVoipWork && !pushHandled && !KotlinBackgroundHandler.sessionStopped.value) {
            withContext(NonCancellable + Dispatchers.Main) {
                KotlinBackgroundHandler.endVoipWork(callId, now)
            }
        }
        log.d(TAG) { "Push SIP procesado, liberando background task" }
    }
}
