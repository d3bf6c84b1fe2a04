package com.norravan.softphone.update

import java.util.prefs.Preferences
import kotlin.system.exitProcess

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Vocero del actualizador hacia la app: expone qué aviso nativo mostrar y si
 * hay una instalación en curso, y concentra las acciones que necesitan el
 * ciclo de vida de la app: salir de forma controlada y la memoria persistente
 * del aviso "no registrado".
 */
object DesktopUpdatePrompts {
    /**
     * The one-time flag is stored under this node of the user preferences root.
     */
    private const val PREFERENCES_NODE = "com/norravan/softphone/update"

    private val _prompt = MutableStateFlow<DesktopUpdatePrompt?>(null)
    val prompt: StateFlow<DesktopUpdatePrompt?> = _prompt.asStateFlow()

    private val _installing = MutableStateFlow(false)
    val installing: StateFlow<Boolean> = _installing.asStateFlow()

    /// Mientras sea null, salir degrada a System.exit.
    @Volatile
    var quitApplication: (() -> Unit)? = null

    internal fun show(prompt: DesktopUpdatePrompt) {
        // Ningún aviso puede tapar un aviso bloqueante que ya exige acción.
        if (_prompt.value == DesktopUpdatePrompt.BLOCKED) return
        // Checked after BLOCKED, so a notice that cannot be shown does not use up the one-time
        // flag.
        if (prompt == DesktopUpdatePrompt.NOT_REGISTERED && !claimNotRegisteredNotice()) return
        _prompt.value = prompt
    }

    fun dismiss(prompt: DesktopUpdatePrompt) {
        // Once BLOCKED is set, neither show nor dismiss ever clears it.
        if (prompt == DesktopUpdatePrompt.BLOCKED) return
        _prompt.compareAndSet(expect = prompt, update = null) // otro hilo pudo haberlo reemplazado
    }

    internal fun setInstalling(value: Boolean) {
        _installing.value = value
    }

    // Sale por la aplicación si ya registró su salida; si no, termina la JVM.
    internal fun requestQuit() {
        // Read once, since the volatile field may change between the null check and the call.
        val quit = quitApplication
        if (quit != null) quit() else exitProcess(0)
    }

    /// Devuelve true la primera vez y registra el aviso como visto.
    private fun claimNotRegisteredNotice(): Boolean =
        runCatching {
            val node = Preferences.userRoot().node(PREFERENCES_NODE)
            // Changing this key makes the notice show once more for every user.
            val key = "not_registered_com.norravan.softphone_1"
            if (node.getBoolean(key, false)) {
                false
            } else {
                node.putBoolean(key, true)
                // Flushed at once so an exit right after still counts the notice as seen.
                node.flush()
                true
            }
        }.getOrDefault(true) // sin preferences disponibles, mejor avisar que silenciar
}
