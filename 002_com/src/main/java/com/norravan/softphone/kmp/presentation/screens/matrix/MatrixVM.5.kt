package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.matrixServerNameOf
import com.norravan.softphone.core.model.matrix.nombreParaMostrar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    private val _state = MutableStateFlow(MatrixVMState())

    private var directoryRefreshJob: kotlinx.coroutines.Job? = null
    private var directoryRefreshGeneration: Long = 0L
    private var directoryServerName: String? = null
    private var lastDirectoryRefreshAtMs: Long = Long.MIN_VALUE
    private var lastDirectoryRefreshFailedAtMs: Long = Long.MIN_VALUE
    private var serviceAccountLabel: String = ""
    /**
     * Bumping the generation, cancelling the job and resetting the server and both timestamps
     * returns refresh tracking to its starting values, where Long.MIN_VALUE means no refresh has
     * happened yet.
     */
    private fun invalidateBackofficeDirectoryRefresh() {
        directoryRefreshGeneration += 1
        directoryRefreshJob?.cancel()
        directoryRefreshJob = null
        directoryServerName = null
        lastDirectoryRefreshAtMs = Long.MIN_VALUE
        lastDirectoryRefreshFailedAtMs = Long.MIN_VALUE
    }

    private fun refreshDirectoryForSession(sessionUserId: String) {
        val serverName = matrixServerNameOf(sessionUserId) ?: return
        // A session on another server needs that server's directory right away.
        if (serverName != directoryServerName) {
            scheduleBackofficeDirectoryRefresh(true)
        }
    }

    /**
     * Nombre para mostrar según el directorio de backoffice;
     * las cuentas de servicio llevan la etiqueta de cuenta de servicio.
     */
    fun nombreParaMostrar(matrixUserId: String, matrixDisplayName: String? = null): String {
        // Reading the state once keeps the directory and the service ids from the same snapshot.
        val current = _state.value
        val directory = current.backofficePeopleByMxid
        // Blank ids never trigger a refresh. The lookup below still uses the current directory, so
        // a refreshed name can only appear on a later call.
        if (matrixUserId.isNotBlank() && !directory.containsKey(matrixUserId)) {
            scheduleBackofficeDirectoryRefresh(false)
        }
        val label = nombreParaMostrar(matrixUserId, matrixDisplayName, directory)
        // Service accounts get the label even when the directory has a name for them.
        return if (current.backofficeMatrixBots.serviceUserIds.contains(matrixUserId)) {
            labelServiceAccount(label, serviceAccountLabel)
        } else {
            label
        }
    }

    /** Backoffice name for [userId] as known now; an unknown id schedules a non-forced directory refresh. */
    fun backofficeNameNow(
        userId: String,
        candidates: List<String?> = emptyList(),
        serviceFallback: Boolean = true,
    ): String? {
        val current = _state.value
        if (userId.isNotBlank() && !current.backofficePeopleByMxid.containsKey(userId)) {
            scheduleBackofficeDirectoryRefresh(false)
        }
        val agentName = current.backofficeAiAgents
            .firstOrNull { it.matrixUserId == userId }
            ?.displayName
        return backofficePersonName(
            userId = userId,
            candidates = listOf(agentName) + candidates,
            directory = current.backofficePeopleByMxid,
            serviceUserIds = current.backofficeMatrixBots.serviceUserIds,
            serviceAccountLabel = serviceAccountLabel,
            serviceFallback = serviceFallback,
        )
    }


    // ── Cleanup ───────────────────────────────────────────────────────────

    override fun onCleared() {
        // The shell's unread count is reset to zero when this view model is cleared.
        navigationManager.reportShellUnreadCount(0)
        super.onCleared()
    }
}
