package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.matrixServerNameOf
import com.norravan.softphone.core.model.matrix.nombreParaMostrar
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.matrix.GetBackofficeAiAgentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixBotsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeOrganizationDepartmentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePeopleUseCase
import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    companion object { private const val TAG = "MatrixVM" }

    private val sipManager: SipManager = get()
    private val matrixNotificationService: MatrixNotificationService = get()
    private val getBackofficePeopleUseCase: GetBackofficePeopleUseCase = get()
    private val getBackofficeAiAgentsUseCase: GetBackofficeAiAgentsUseCase = get()
    private val getBackofficeMatrixBotsUseCase: GetBackofficeMatrixBotsUseCase = get()
    private val getBackofficeOrganizationDepartmentsUseCase:
        GetBackofficeOrganizationDepartmentsUseCase = get()

    private val _state = MutableStateFlow(MatrixVMState())
    // Serializa los refrescos del directorio de BackOffice.
    private val directoryRefreshMutex = Mutex()
    private var directoryRefreshJob: Job? = null
    private var directoryRefreshGeneration = 0L
    private var directoryServerName: String? = null
    // Long.MIN_VALUE indica que no hay ningún instante registrado.
    private var lastDirectoryRefreshAtMs = Long.MIN_VALUE
    private var lastDirectoryRefreshFailedAtMs = Long.MIN_VALUE
    private var matrixEndpointGeneration = 0L

    /**
     * Refreshes directory, agents, bots and departments from BackOffice for the server in the
     * current Matrix user id; a non-forced call while a refresh job is running is dropped.
     */
    private fun scheduleBackofficeDirectoryRefresh(force: Boolean) {
        if (force) invalidateBackofficeDirectoryRefresh()
        if (directoryRefreshJob?.isActive == true) return
        // Without a server name nothing is scheduled and the job handle stays as it was.
        val serverName = matrixServerNameOf(sipManager.getMatrixUserId()) ?: return
        directoryServerName = serverName
        // Each run keeps its generation; a run whose generation is no longer current leaves state
        // untouched.
        val generation = ++directoryRefreshGeneration
        directoryRefreshJob = viewModelScope.launch {
            try {
                directoryRefreshMutex.withLock {
                    if (generation != directoryRefreshGeneration) return@withLock

                    // Sin forzar, no se repite antes de 5 min tras un refresco ni de 30 s tras un fallo.
                    val nowMs = Clock.System.now().toEpochMilliseconds()
                    // With the defaults 300_000 and 30_000: a success at t=0 skips non-forced
                    // calls until t=300_000 ms, and a failure skips them for 30 s.
                    val refreshedRecently = !force &&
                        lastDirectoryRefreshAtMs != Long.MIN_VALUE &&
                        nowMs - lastDirectoryRefreshAtMs < 300_000L
                    val failedRecently = !force &&
                        lastDirectoryRefreshFailedAtMs != Long.MIN_VALUE &&
                        nowMs - lastDirectoryRefreshFailedAtMs < 30_000L
                    if (refreshedRecently || failedRecently) return@withLock
                    // Stamped before the calls; a people failure clears it so only the 30 s
                    // failure wait applies.
                    lastDirectoryRefreshAtMs = nowMs

                    val peopleResult = runCatching { getBackofficePeopleUseCase(serverName) }
                    peopleResult.exceptionOrNull()?.let { error ->
                        if (error is CancellationException) throw error
                        if (generation == directoryRefreshGeneration) {
                            lastDirectoryRefreshAtMs = Long.MIN_VALUE
                            lastDirectoryRefreshFailedAtMs = Clock.System.now().toEpochMilliseconds()
                            handleProtectedApiAccessDenied(error, matrixEndpointGeneration)
                            DiagLog.d(TAG, "no se pudo actualizar el directorio: ${error.message}")
                        }
                        return@withLock
                    }
                    // On duplicate matrixUserId the last person wins.
                    val directory = peopleResult.getOrThrow().associateBy { person -> person.matrixUserId }
                    if (generation != directoryRefreshGeneration) return@withLock
                    // Agents, bots and departments fall back to empty defaults; their failures do
                    // not mark the refresh as failed.
                    val agents = runCatching { getBackofficeAiAgentsUseCase() }
                        .getOrDefault(emptyList())
                    val bots = runCatching { getBackofficeMatrixBotsUseCase() }
                        .getOrDefault(BackofficeMatrixBots())
                    val departments = runCatching { getBackofficeOrganizationDepartmentsUseCase() }
                        .getOrDefault(emptyList())
                    if (generation != directoryRefreshGeneration) return@withLock
                    lastDirectoryRefreshFailedAtMs = Long.MIN_VALUE
                    val myUserId = sipManager.getMatrixUserId()
                    // Typing entries are rebuilt with the new directory, dropping the own user id.
                    _state.update { current ->
                        current.copy(
                            directory = directory,
                            agents = agents,
                            bots = bots,
                            departments = departments,
                            typingUserIdsByRoom = current.typingUserIdsByRoom.mapValues { (_, ids) ->
                                ids.filter { it != myUserId }
                                    .map { nombreParaMostrar(it, null, directory) }
                            },
                        )
                    }
                    matrixNotificationService.setBackofficePeople(directory)
                    DiagLog.d(
                        TAG,
                        "directorio de BackOffice actualizado (${directory.size} personas, ${agents.size} agentes)",
                    )
                }
            } finally {
                // Only the newest run clears the handle, so a finishing older run cannot drop a
                // newer job's reference.
                if (generation == directoryRefreshGeneration) directoryRefreshJob = null
            }
        }
    }

}
