package com.norravan.softphone.biometric

import com.norravan.softphone.core.service.biometric.Biometric
import com.norravan.softphone.core.service.biometric.BiometricStates

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Biometría de escritorio: Windows Hello a través de PowerShell ([windowsHelloScript]).
 * Fuera de Windows no hay verificador, así que init deja FAILED y el login vuelve a la contraseña.
 */
class BiometricImpl : Biometric {
    private val _state = MutableStateFlow(BiometricStates.DEFAULT)
    override val state: StateFlow<BiometricStates> = _state.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var promptJob: Job? = null

    @Volatile
    private var promptProcess: Process? = null

    // Asked once: each question starts a PowerShell process.
    private val available: Boolean by lazy {
        System.getProperty("os.name", "").lowercase().contains("win") &&
            runHello("$VERIFIER::CheckAvailabilityAsync()", "UserConsentVerifierAvailability") == "Available"
    }

    /** Shows the Windows Hello prompt; the outcome arrives through [state]. */
    override fun init(activity: Any?) {
        promptProcess?.destroyForcibly()
        promptJob?.cancel()
        _state.value = BiometricStates.DEFAULT
        promptJob = scope.launch {
            if (!available) {
                _state.value = BiometricStates.FAILED
                return@launch
            }
            val result = runHello("$VERIFIER::RequestVerificationAsync('$PROMPT_MESSAGE')", "UserConsentVerificationResult")
            ensureActive()
            _state.value = if (result == "Verified") BiometricStates.SUCCESS else BiometricStates.ERROR
        }
    }

    override fun isAvailable(): Boolean = available

    override fun cleanup() {
        promptProcess?.destroyForcibly()
        promptJob?.cancel()
        promptJob = null
        _state.value = BiometricStates.DEFAULT
    }

    /** Last line the script prints (a WinRT enum name or `ERROR ...`), or null when it did not run. */
    private fun runHello(call: String, resultType: String): String? = try {
        val process = ProcessBuilder(
            "powershell.exe", "-NoProfile", "-NonInteractive", "-Command", windowsHelloScript(call, resultType),
        ).redirectErrorStream(true).start()
        process.outputStream.close()
        if (resultType == "UserConsentVerificationResult") promptProcess = process
        val output = process.inputStream.bufferedReader(Charsets.UTF_8).readText()
        if (!process.waitFor(PROMPT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) process.destroyForcibly()
        output.lines().map { it.trim() }.lastOrNull { it.isNotEmpty() }
    } catch (error: Exception) {
        println("[Biometric] Windows Hello no disponible: ${error.message}")
        null
    }

    private companion object {
        const val VERIFIER = "[Windows.Security.Credentials.UI.UserConsentVerifier]"
        const val PROMPT_MESSAGE = "Sign in"
        const val PROMPT_TIMEOUT_SECONDS = 120L
    }
}
