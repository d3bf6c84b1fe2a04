package com.norravan.softphone.update

import java.util.prefs.Preferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Los diálogos de actualización del escritorio en estado propio (no en el VM de la pantalla).
 */
object DesktopUpdatePrompts {
    private const val PREFERENCES_NODE = "com/norravan/softphone/update"

    private val _prompt = MutableStateFlow<DesktopUpdatePrompt?>(null)
    val prompt: StateFlow<DesktopUpdatePrompt?> = _prompt.asStateFlow()

    /**
     * Instalador lanzado y la app cerrándose para actualizarse.
     */
    private val _installing = MutableStateFlow(false)
    val installing: StateFlow<Boolean> = _installing.asStateFlow()

    internal fun setInstalling(value: Boolean) {
        _installing.value = value
    }

    /**
     * Cierre de la aplicación registrado por la app; sin él se sale con `exitProcess`.
     */
    @Volatile
    var quitApplication: (() -> Unit)? = null

    internal fun requestQuit() {
        // Falls back to exitProcess(0) only when no quit callback is registered.
        quitApplication?.invoke() ?: kotlin.system.exitProcess(0)
    }

    internal fun show(prompt: DesktopUpdatePrompt) {
        // Un bloqueo del servidor no se reemplaza por otro diálogo.
        val current = _prompt.value
        // BLOCKED stays once set: show never replaces it and dismiss never clears it.
        if (current == DesktopUpdatePrompt.BLOCKED) return
        // El aviso de "no registrada" sale una sola vez por máquina y versión.
        if (prompt == DesktopUpdatePrompt.NOT_REGISTERED && !claimNotRegisteredNotice()) return
        _prompt.value = prompt
    }

    /**
     * Reclama el aviso de "no registrada": true solo la primera vez por máquina y versión,
     * recordado en Preferences.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun claimNotRegisteredNotice(): Boolean = runCatching {
        val node = Preferences.userRoot().node(PREFERENCES_NODE)
        val key = "not_registered_com.norravan.softphone_4"
        if (node.getBoolean(key, false)) return false
        node.putBoolean(key, true)
        // Flushed right away so the claim survives an exit right after the notice.
        node.flush()
        true
    }.getOrDefault(true) // si Preferences falla, el aviso sale

    fun dismiss(prompt: DesktopUpdatePrompt) {
        // El bloqueo no se cierra desde la pantalla.
        if (prompt == DesktopUpdatePrompt.BLOCKED) return
        // Clears only if the shown prompt is still the one being dismissed, so a newer prompt is
        // not lost.
        _prompt.compareAndSet(prompt, null)
    }
}
