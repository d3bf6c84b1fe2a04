/*
 * Tracks the app's update progress in a StateFlow and drives dialogs, downloads and installs
 * through a PlatformUpdateHandler. init sets CHECKING first. On platforms that don't check store
 * status, it runs a desktop release check capped at five seconds. Otherwise it asks the use case
 * for a status keyed by package name and version code, then maps that status to a state and a
 * dialog. update, download and setUpdateState later write the same flow, and cleanup resets it to
 * DEFAULT.
 */
package com.norravan.softphone.update

import com.norravan.softphone.core.service.update.UpdateManager
import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.update.domain.InternalUpdateManager
import com.norravan.softphone.update.domain.model.AppStatuses
import com.norravan.softphone.update.domain.model.GetStatusParam
import com.norravan.softphone.update.domain.model.Status
import com.norravan.softphone.update.domain.useCase.CheckUpdateStatusAppUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implementación común del UpdateManager para toda la app.
 * Contiene toda la lógica compartida entre Android y Desktop.
 */
class UpdateManagerImpl(
    private val checkUpdateStatusAppUseCase: CheckUpdateStatusAppUseCase,
    private val platformUpdateHandler: PlatformUpdateHandler
) : UpdateManager, InternalUpdateManager {

    /**
     * Every method writes progress here, and observers read the read-only view below.
     */
    private val _state = MutableStateFlow(UpdateStates.DEFAULT)
    override val state: StateFlow<UpdateStates> = _state.asStateFlow()

    /**
     * SupervisorJob keeps one failed desktop check from cancelling the scope, so later checks can
     * still launch on IO.
     */
    private val desktopCheckScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Inicializa el UpdateManager y verifica el estado de la actualización
     */
    override suspend fun init() {
        println("[UPDATE_MANAGER] Init...")
        // Set before either branch, so observers see CHECKING while the store or desktop check
        // runs.
        _state.value = UpdateStates.CHECKING

        // When false, the use case is never called, and a null desktop result from a timeout or
        // failure is still passed to desktopStartupUpdateState.
        if (!platformUpdateHandler.checksStoreStatus) {
            val desktopInfo = checkDesktopRelease()
            _state.value = desktopStartupUpdateState(desktopInfo)
            println("[UPDATE_MANAGER] Escritorio: ${_state.value}")
            return
        }

        try {
            val status = checkUpdateStatusAppUseCase.invoke(
                GetStatusParam(
                    applicationId = platformUpdateHandler.packageName,
                    versionCode = platformUpdateHandler.versionCode
                )
            )

            println("[UPDATE_MANAGER] Status: $status")

            // OK maps the store's app status and Error maps its message text, while a thrown
            // exception lands in the catch below as ERROR.
            when (status) {
                is Status.OK -> handleStatusOk(status.appStatus)
                is Status.Error -> handleStatusError(status.message)
            }

        } catch (e: Exception) {
            println("[UPDATE_MANAGER] Error: ${e.message}")
            _state.value = UpdateStates.ERROR
            platformUpdateHandler.showError("Error al verificar actualizaciones")
        }
    }

    private fun handleStatusOk(appStatus: AppStatuses) {
        when (appStatus) {
            AppStatuses.OK -> {
                _state.value = UpdateStates.NOT_AVAILABLE
            }
            AppStatuses.NEED_UPDATE -> {
                _state.value = UpdateStates.REQUIRED
                // Both update branches pick the dialog by whether an APK is already downloaded,
                // passing true here and false for UPDATE_AVAILABLE.
                if (platformUpdateHandler.isApkDownloaded()) {
                    platformUpdateHandler.showUpdateDownloadedDialog(true)
                } else {
                    platformUpdateHandler.showNeedUpdateDialog()
                }
            }
            AppStatuses.UPDATE_AVAILABLE -> {
                _state.value = UpdateStates.AVAILABLE
                if (platformUpdateHandler.isApkDownloaded()) {
                    platformUpdateHandler.showUpdateDownloadedDialog(false)
                } else {
                    platformUpdateHandler.showUpdateAvailableDialog()
                }
            }
            // This branch writes no state, so it stays at CHECKING as set by init.
            AppStatuses.BLOCKED -> {
                platformUpdateHandler.showBlockedDialog()
            }
            AppStatuses.UNKNOWN -> {
                _state.value = UpdateStates.NOT_AVAILABLE
            }
        }
    }

    private fun handleStatusError(message: String?) {
        // The message is matched exactly against the companion constants, so null or any other
        // text falls to the generic initialization error.
        when (message) {
            APP_IS_NOT_REGISTERED_ERROR -> {
                _state.value = UpdateStates.NOT_AVAILABLE
                platformUpdateHandler.showNotRegisteredDialog()
            }
            NETWORK_ERROR -> {
                _state.value = UpdateStates.ERROR
                platformUpdateHandler.showError("Error de red")
            }
            else -> {
                _state.value = UpdateStates.ERROR
                platformUpdateHandler.showError("Error de inicialización")
            }
        }
    }

    /**
     * Limpia el estado del UpdateManager
     */
    override fun cleanup() {
        println("[UPDATE_MANAGER] Cleanup")
        _state.value = UpdateStates.DEFAULT
    }

    /**
     * Maneja el resultado de la actualización
     */
    override fun handleUpdateResult(resultCode: Int) {
        println("[UPDATE_MANAGER] handleUpdateResult: $resultCode")
        platformUpdateHandler.handleUpdateResult(resultCode)
    }

    // ========== InternalUpdateManager Implementation ==========

    override fun update(isUpdateFromStore: Boolean) {
        // An already downloaded APK goes straight to install as UPDATING, and otherwise a download
        // starts as DOWNLOADING; a handler exception sets ERROR with no dialog.
        try {
            if (platformUpdateHandler.isApkDownloaded()) {
                _state.value = UpdateStates.UPDATING
                platformUpdateHandler.installApk()
            } else {
                _state.value = UpdateStates.DOWNLOADING
                platformUpdateHandler.startDownload()
            }
        } catch (e: Exception) {
            println("[UPDATE_MANAGER] Failed to update: ${e.message}")
            _state.value = UpdateStates.ERROR
        }
    }

    override fun download() {
        try {
            // Set before openStore, so a throw from it overwrites DOWNLOADING with ERROR.
            _state.value = UpdateStates.DOWNLOADING
            platformUpdateHandler.openStore()
        } catch (e: Exception) {
            println("[UPDATE_MANAGER] Failed to download: ${e.message}")
            _state.value = UpdateStates.ERROR
        }
    }

    override fun setUpdateState(state: UpdateStates) {
        _state.value = state
    }

    /**
     * La comprobación corre en su propio scope; si no responde a tiempo se devuelve null.
     */
    private suspend fun checkDesktopRelease(): DesktopUpdateCheckResult? {
        // Started in desktopCheckScope, not the caller's scope, so a timeout does not cancel the
        // check and it keeps running there.
        val check = desktopCheckScope.async { platformUpdateHandler.checkForDesktopUpdateAvailable() }
        // Waits at most 5000 ms, so a check finishing at 3 s yields its result, while one
        // finishing at 6 s yields null.
        return withTimeoutOrNull(
            DESKTOP_CHECK_WAIT_MS,
        ) {
            try {
                check.await()
            } catch (error: CancellationException) {
                // Rethrown so cancellation reaches withTimeoutOrNull instead of being swallowed as
                // an ordinary failure.
                throw error
            } catch (error: Exception) {
                println("[UPDATE_MANAGER] Escritorio: ${error.message}")
                null
            }
        }
    }

    companion object {
        private const val DESKTOP_CHECK_WAIT_MS = 5_000L
        const val APP_IS_NOT_REGISTERED_ERROR = "not_registered"
        const val NETWORK_ERROR = "network_error"
    }
}
