package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveState
import com.norravan.softphone.core.useCase.aicc.RunAiccAccessCheckUseCase
import com.norravan.softphone.core.utils.log

import java.util.concurrent.CancellationException

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the AICC access diagnostics screen.
 */
class AiccAccessDiagnosticsVM(
    private val runAiccAccessCheck: RunAiccAccessCheckUseCase,
    live: AiccLiveFeed,
) : ViewModel() {

    private val _state = MutableStateFlow(AiccAccessDiagnosticsState())
    val state: StateFlow<AiccAccessDiagnosticsState> = _state.asStateFlow()
    val live: StateFlow<AiccLiveState> = live.state

    /**
     * Runs the probe sequence; ignored while a run is already in progress. `isRunning` is
     * always reset when the run ends. CancellationException is never swallowed —
     * it re-propagates so structured concurrency keeps working.
     */
    fun runCheck() {
        if (_state.value.isRunning) return
        // Set before launching, so a second call made before the coroutine starts already sees
        // isRunning and returns.
        _state.update { it.copy(isRunning = true) }
        viewModelScope.launch {
            try {
                val checks = runAiccAccessCheck()
                // Checks and completion time change in one update, so observers never see new
                // checks paired with an old time.
                _state.update {
                    it.copy(
                        checks = checks,
                        completedAtMillis = nowMillis(),
                    )
                }
            } catch (e: CancellationException) {
                // Do NOT swallow — re-propagate the cancellation.
                throw e
            } catch (e: Exception) {
                // On failure, the previous checks and completedAtMillis stay as they were.
                log.e(TAG) { "La comprobación de acceso falló (${e::class.simpleName})" }
            } finally {
                // In finally, so failure and cancellation also clear the flag; otherwise every
                // later runCheck call would return early.
                _state.update { it.copy(isRunning = false) }
            }
        }
    }

    @OptIn(ExperimentalTime::class)
    private fun nowMillis(): Long = Clock.System.now().toEpochMilliseconds()

    private companion object {
        const val TAG = "[AiccAccessDiagnostics]"
    }
}
