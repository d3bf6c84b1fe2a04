/*
 * Handles the softphone's two ways out, logout and exit, and shares one loading flag between them.
 * Each flow first marks the softphone runtime inactive in navigation and sets the flag. It then
 * runs a labelled list of teardown steps through cleanupSessionSteps inside NonCancellable, and
 * only then takes its final action. Logout runs seven steps and then requests navigation logout,
 * while exit runs three steps and then closes the app.
 */
package com.norravan.softphone.kmp.presentation.screens.operatorSoftphone

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.useCase.RemoveAllDataUseCase
import com.norravan.softphone.core.useCase.app.RemoveDeviceUseCase
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.StopSipCoreUseCase
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.PActions
import com.norravan.softphone.kmp.platform.PlatformActions
import com.norravan.softphone.kmp.platform.SessionResources
import com.norravan.softphone.kmp.platform.cleanupSessionSteps

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OperatorSoftphoneVM(
    private val removeDeviceUseCase: RemoveDeviceUseCase,
    private val removeSipAccountsFromSipCoreUseCase: RemoveSipAccountsFromSipCoreUseCase,
    private val removeAllDataUseCase: RemoveAllDataUseCase,
    private val stopSipCoreUseCase: StopSipCoreUseCase,
    private val navigationManager: NavigationManager
) : ViewModel() {

    private val platformActions: PActions = PlatformActions()

    /**
     * Compose state that the screen can observe. Only this class sets it, and it also stops logout
     * and exit from running over each other.
     */
    var isLoading by mutableStateOf(false)
        private set

    fun logout() {
        // Returns at once while either flow is still running, because both flows check this same
        // flag.
        if (isLoading) return
        navigationManager.setSoftphoneRuntimeActive(false)
        isLoading = true
        viewModelScope.launch {
            // Cleanup must finish even if the ViewModel scope is cancelled
            withContext(NonCancellable) {
                // Steps are label-to-action pairs run in this order. getOrThrow turns a failed
                // use-case Result into an exception raised inside that step.
                cleanupSessionSteps(
                    "Contact Center" to { SessionResources.leaveContactCenter() },
                    "Servicios de plataforma" to { platformActions.stopAllServices() },
                    "Registros SIP" to { removeSipAccountsFromSipCoreUseCase.invoke().getOrThrow() },
                    "Dispositivo" to { removeDeviceUseCase.invoke().getOrThrow() },
                    "Datos de sesión" to { removeAllDataUseCase.invoke().getOrThrow() },
                    "Motor SIP" to { stopSipCoreUseCase.invoke() },
                    "Cookies de plataforma" to { platformActions.clearAppData() }
                )
            }
            // Cleared only after the teardown returns, so repeat taps are ignored for the whole
            // cleanup.
            isLoading = false
            navigationManager.requestLogout()
        }
    }

    fun exit() {
        if (isLoading) return
        navigationManager.setSoftphoneRuntimeActive(false)
        isLoading = true
        viewModelScope.launch {
            // Cleanup must finish even if the ViewModel scope is cancelled
            withContext(NonCancellable) {
                // Unlike logout, this leaves the device registration, stored session data and
                // platform cookies in place.
                cleanupSessionSteps(
                    "Servicios de plataforma" to { platformActions.stopAllServices() },
                    "Registros SIP" to { removeSipAccountsFromSipCoreUseCase.invoke().getOrThrow() },
                    "Motor SIP" to { stopSipCoreUseCase.invoke() }
                )
            }
            // Runs only once the three steps above have finished.
            platformActions.exitApp()
        }
    }
}
