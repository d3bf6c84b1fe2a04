package com.norravan.softphone.kmp.infrastructure.safety

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.utils.log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "[SafetySwitch]"

/**
 * `Interruptores de seguridad` — observa [SafetySwitches] y recompone un _composable_ en cada
 * alternancia de los interruptores.
 */
@Composable
fun rememberSafetySwitch(switch: SafetySwitch): Boolean {
    // Collecting the switch state makes every toggle recompose the caller.
    val switches by SafetySwitches.state.collectAsState()
    return switches.isEnabled(switch)
}

/**
 * `Interruptores de seguridad (puente Remote Config)` — aplica los valores de [RemoteConfig] a
 * los interruptores cada vez que el fetch remoto termina con éxito. Si Remote Config no está
 * disponible, se registra un aviso y se termina.
 */
suspend fun syncSafetySwitchesWithRemote(remoteConfig: RemoteConfig) = withContext(Dispatchers.Default) {
    // Without a status flow there is nothing to sync, so a failure here is logged and the function
    // returns.
    val fetchingStatuses = try {
        remoteConfig.getConfig().remoteConfigFetchingStatus
    } catch (cancellation: CancellationException) {
        // Rethrown so the Throwable catch below does not swallow cancellation.
        throw cancellation
    } catch (error: Throwable) {
        log.w(TAG) { "Sin Remote Config para los interruptores: ${error.message}" }
        return@withContext
    }

    // Runs until the status flow completes or is cancelled. Statuses other than SUCCESSFUL are
    // skipped.
    fetchingStatuses.collect { status ->
        if (status != FetchingStatuses.SUCCESSFUL) return@collect
        try {
            SafetySwitches.applyRemote(remoteConfig.getSafetySwitchValues())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            // The failure is logged and collection continues, so the next successful fetch tries
            // again.
            log.w(TAG) { "No se pudieron leer los interruptores remotos: ${error.message}" }
        }
    }
}
