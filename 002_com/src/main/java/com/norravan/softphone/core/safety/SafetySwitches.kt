package com.norravan.softphone.core.safety

import com.norravan.softphone.core.model.access.ClientAccessFilter
import com.norravan.softphone.core.model.access.ClientAccessMode
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Estado compartido de los interruptores de seguridad y único punto desde el
 * que se cambian.
 */
object SafetySwitches {

    private const val TAG = "[SafetySwitch]"

    /** Entradas del almacén. */
    internal const val ENTRY_LOCAL = "local"
    internal const val ENTRY_REMOTE = "remote"
    internal const val ENTRY_REMOTE_SIGNED = "remote_signed"

    private val _state = MutableStateFlow(SafetySwitchState())
    val state: StateFlow<SafetySwitchState> = _state.asStateFlow()

    private val _signedRemote = MutableStateFlow(SafetySignedRemoteRecord())
    val signedRemote: StateFlow<SafetySignedRemoteRecord> = _signedRemote.asStateFlow()

    /** Valor remoto no firmado. */
    @Volatile private var configRemote: Map<SafetySwitch, Boolean> = emptyMap()

    /** Estado con el que se arrancó, para decir qué cambios esperan a reiniciar. */
    @Volatile private var startup: SafetySwitchState? = null

    @Volatile private var _storage: SafetySwitchStorage? = null

    /**
     * El almacén instalado. Es nulo hasta que [install] lo monta; hasta
     * entonces el estado se queda en memoria y no se escribe nada.
     */
    internal val storage: SafetySwitchStorage? get() = _storage

    /**
     * Monta el almacén. Lee el valor guardado y fija el estado de arranque.
     * Si se llama dos veces no hace nada la segunda.
     */
    fun install(storage: SafetySwitchStorage) {
        if (_storage != null) return          // ya montado
        _storage = storage

        val local = SafetySwitchCodec.decode(readEntry(storage, ENTRY_LOCAL))
        configRemote = SafetySwitchCodec.decode(readEntry(storage, ENTRY_REMOTE)).values
        _signedRemote.value = SafetySignedRemoteCodec.decode(readEntry(storage, ENTRY_REMOTE_SIGNED))

        mutate("arranque") {
            SafetySwitchState(
                local = local.values,
                remote = effectiveRemote(),
                safeMode = local.safeMode,
            )
        }
        // This is taken after mutate, so it includes the stored local values, remote values and
        // safe mode.
        startup = _state.value
    }

    /** Captura el estado actual como el de arranque. */
    fun captureStartup() {
        startup = _state.value
    }

    /** Si un interruptor está en efecto ahora. */
    fun isEnabled(ss: SafetySwitch): Boolean = _state.value.isEnabled(ss)

    fun resolve(ss: SafetySwitch): SafetySwitchValue = _state.value.resolve(ss)

    /**
     * Si un interruptor de los que piden reinicio ya difiere del estado con el
     * que se arrancó.
     */
    fun isPendingRestart(ss: SafetySwitch): Boolean {
        if (!ss.requiresRestart) return false
        // Before install or captureStartup, no switch counts as pending.
        val atStartup = startup ?: return false
        return atStartup.isEnabled(ss) != _state.value.isEnabled(ss)
    }

    /**
     * Fija el valor local de un interruptor. `null` quita el valor local.
     */
    fun setLocal(ss: SafetySwitch, enabled: Boolean?) {
        mutate("ajuste local") {
            it.copy(local = if (enabled == null) it.local - ss else it.local + (ss to enabled))
        }
        // This writes the whole local map and safe mode together from the current state, not just
        // this switch.
        persistLocal()
    }

    /** Alterna el modo seguro. */
    fun setSafeMode(enabled: Boolean, reason: String) {
        mutate(reason) { it.copy(safeMode = enabled) }
        persistLocal()
    }

    /**
     * Quita los ajustes locales y el modo seguro. Lo entregado por configuración
     * remota se queda.
     */
    fun resetAll() {
        mutate("restablecer todo") { it.copy(local = emptyMap(), safeMode = false) }
        persistLocal()
    }

    /**
     * Aplica el valor remoto no firmado y lo guarda para el siguiente arranque.
     * Si nada cambia no escribe nada.
     */
    fun applyRemote(raw: Map<String, Boolean>) {
        val values = remoteSafetySwitchValues(raw)
        // An equal map skips both the state change and the write. Since configRemote starts empty,
        // an empty raw map before any stored remote does nothing.
        if (values == configRemote) return
        configRemote = values

        // configRemote is assigned first because effectiveRemote() reads it. With signed {A=true,
        // B=false} and unsigned {B=true}, the remote becomes {A=true, B=true}.
        mutate("remoto") { it.copy(remote = effectiveRemote()) }

        // Without storage the value lives only in memory until the next apply.
        val target = _storage ?: return
        runCatching { target.write(ENTRY_REMOTE, SafetySwitchCodec.encode(SafetySwitchRecord(values))) }
            .onFailure { log.w(TAG) { "No se pudo guardar el valor remoto: ${it.message}" } }
    }

    /** Aplica el documento remoto firmado y lo guarda tal como viene. */
    fun applySignedRemote(record: SafetySignedRemoteRecord) {
        // There is no equality check here, so every call rebuilds the remote and rewrites the
        // stored entry.
        _signedRemote.value = record
        mutate("remoto firmado") { it.copy(remote = effectiveRemote()) }

        val target = _storage ?: return
        runCatching { target.write(ENTRY_REMOTE_SIGNED, SafetySignedRemoteCodec.encode(record)) }
            .onFailure { log.w(TAG) { "No se pudo guardar el documento remoto: ${it.message}" } }
    }

    /**
     * Informe de los interruptores que aplican a [environment], seguido del
     * informe remoto si lo hay.
     */
    fun report(environment: SafetySwitchEnvironment = currentSafetySwitchEnvironment()): String {
        val switchReport = safetySwitchReport(
            state = _state.value,
            switches = SafetySwitch.entries.filter { it.appliesTo(environment) },
            pendingRestart = ::isPendingRestart,
        )
        // Without a remote report, the switch report is returned with no trailing newline.
        val remote = safetyRemoteReport(_signedRemote.value, SafetyRemoteSync.active?.status?.value)
            ?: return switchReport
        return switchReport + "\n" + remote
    }

    /**
     * Valor remoto efectivo: el firmado con el no firmado encima; donde
     * coinciden prevalece el no firmado.
     */
    private fun effectiveRemote(): Map<SafetySwitch, Boolean> =
        _signedRemote.value.values + configRemote

    /** Aplica el cambio de forma atómica y avisa del efecto. */
    private fun mutate(reason: String, transform: (SafetySwitchState) -> SafetySwitchState) {
        val before: SafetySwitchState
        val after: SafetySwitchState
        // If another thread changes the state between the read and compareAndSet, the transform
        // runs again on the newer value, so transforms must have no side effects.
        while (true) {
            val current = _state.value
            val next = transform(current)
            if (_state.compareAndSet(current, next)) {
                before = current
                after = next
                break
            }
        }

        // El filtro de acceso del cliente sigue al interruptor en los dos sentidos.
        val enabled = _state.value.isEnabled(SafetySwitch.CLIENT_ACCESS_FILTER)
        // This reads the current state rather than after, so the filter mode follows whichever
        // change landed last, even one made by another thread meanwhile.
        ClientAccessFilter.setMode(
            if (enabled) ClientAccessMode.ENFORCED else ClientAccessMode.DISABLED
        )

        // This logs only what differs between the before and after of the winning attempt. A
        // transform that changes nothing logs nothing.
        for (change in safetySwitchChanges(before, after)) {
            log.i(TAG) {
                val note = if (change.switch.requiresRestart) ", vale tras reiniciar" else ""
                "${change.switch.key}: ${change.before.describe()} -> " +
                    "${change.after.describe()} ($reason)$note"
            }
        }
    }

    private fun persistLocal() {
        val target = _storage ?: return
        val current = _state.value
        runCatching {
            target.write(
                ENTRY_LOCAL,
                SafetySwitchCodec.encode(SafetySwitchRecord(current.local, current.safeMode)),
            )
        }.onFailure { log.w(TAG) { "No se pudo guardar el ajuste local: ${it.message}" } }
    }

    /**
     * A failing read is logged and yields null, so install carries on with the other entries.
     */
    private fun readEntry(storage: SafetySwitchStorage, entry: String): String? =
        runCatching { storage.read(entry) }
            .onFailure { log.w(TAG) { "No se pudo leer '$entry': ${it.message}" } }
            .getOrNull()
}
