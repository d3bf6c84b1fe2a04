package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.BackofficeOptOutOrigin
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.RoomNotificationHierarchy
import com.norravan.softphone.core.model.notification.ownBackofficeOptOut
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Estado vivo de los ajustes de **Control de avisos**: los controles
 * globales, los modos por carpeta y la jerarquía de la cuenta.
 *
 * Los controles globales y los modos de carpeta se guardan en el almacén
 * cada vez que cambian.
 */
class NotificationControlStore(
    private val settingsDataStore: SettingsDataStore,
    private val scope: CoroutineScope,
    /** Repositorio del catálogo de BackOffice, para leer y publicar el silencio de cada sala. */
    private val catalogRepository: Lazy<BackofficeCatalogManageRepository>? = null,
) {
    private val _settings = MutableStateFlow(NotificationControlSettings())
    val settings: StateFlow<NotificationControlSettings> = _settings.asStateFlow()

    private val _groupModes =
        MutableStateFlow<Map<String, MatrixRoomNotificationMode>>(emptyMap())
    val groupModes: StateFlow<Map<String, MatrixRoomNotificationMode>> = _groupModes.asStateFlow()

    private val _hierarchy = MutableStateFlow(RoomNotificationHierarchy())
    val hierarchy: StateFlow<RoomNotificationHierarchy> = _hierarchy.asStateFlow()

    /** Si hay una comunicación en curso. */
    private val _callActive = MutableStateFlow(false)
    val callActive: StateFlow<Boolean> = _callActive.asStateFlow()

    private val _backofficeOptOuts =
        MutableStateFlow<Map<String, BackofficeOptOutOrigin>>(emptyMap())

    /** Salas que BackOffice silencia para esta cuenta, con el origen de cada silencio. */
    val backofficeOptOuts: StateFlow<Map<String, BackofficeOptOutOrigin>> =
        _backofficeOptOuts.asStateFlow()

    /** Si el almacén ya entregó su primer valor de los controles globales. */
    private val loaded = MutableStateFlow(false)

    /**
     * Escrituras pendientes de los controles globales: mientras quede alguna,
     * lo que emite el almacén no pisa la memoria. Es un contador (no un booleano)
     * para que dos ajustes seguidos no se pisen al terminar el primero antes que
     * el último.
     */
    private val settingsWrites = MutableStateFlow(0)

    /** Igual que [settingsWrites], pero para los modos de carpeta. */
    private val groupWrites = MutableStateFlow(0)

    /** Serializa las escrituras de los controles globales en el almacén. */
    private val settingsMutex = Mutex()

    /** Igual que [settingsMutex], para las escrituras de carpeta. */
    private val groupMutex = Mutex()

    /** Si el canal del gestor de avisos está levantado. */
    private val notificatorSocketUp = MutableStateFlow(false)

    /**
     * Si el gestor de avisos está conectado: se marca al confirmar una entrega
     * con el canal levantado y cae en cuanto cae el canal.
     */
    private val _notificatorConnected = MutableStateFlow(false)
    val notificatorConnected: StateFlow<Boolean> = _notificatorConnected.asStateFlow()

    private companion object {
        /** Tope de espera para la carga inicial del almacén. */
        const val LOAD_TIMEOUT_MS = 3_000L

        const val TAG = "[NotificationControl]"
    }

    /**
     * Espera a que el estado guardado se haya cargado. Devuelve `false` si la
     * carga no llega antes de [LOAD_TIMEOUT_MS].
     */
    suspend fun awaitLoaded(): Boolean =
        withTimeoutOrNull(LOAD_TIMEOUT_MS) {
            // This suspends until loaded becomes true. If 3,000 ms pass first, the block yields
            // null, which becomes false.
            loaded.first { it }
            true
        } ?: false

    init {
        scope.launch {
            settingsDataStore.observeNotificationControlSettings().collect { stored ->
                // La memoria manda mientras haya una escritura en curso.
                if (settingsWrites.value == 0) _settings.value = stored
                // This is set on every emission, including ones skipped because a write is
                // pending. That way awaitLoaded returns as soon as the store has produced
                // anything.
                loaded.value = true
            }
        }
        scope.launch {
            settingsDataStore.observeNotificationGroupModes().collect { stored ->
                if (groupWrites.value == 0) _groupModes.value = stored
            }
        }
    }

    /**
     * Aplica un cambio sobre el estado GLOBAL. Los modos por carpeta no
     * pasan por acá: se cambian con [setGroupMode].
     */
    fun update(transform: (NotificationControlSettings) -> NotificationControlSettings) {
        _settings.update(transform)
        // The count rises before the job is launched. An emission that arrives before the write
        // starts then cannot overwrite the value just set.
        settingsWrites.update { it + 1 }
        // En orden: el cerrojo evita que dos escrituras lanzadas aparte se guarden al revés.
        scope.launch {
            try {
                try {
                    // The value is read inside the lock rather than captured at launch. Whichever
                    // job writes last stores the current in-memory state, so a job that runs out
                    // of order cannot leave an older value in the store.
                    settingsMutex.withLock { settingsDataStore.setNotificationControlSettings(_settings.value) }
                } catch (cancelled: CancellationException) {
                    // La cancelación no es un fallo de guardado: se deja salir.
                    throw cancelled
                } catch (failure: Throwable) {
                    // La preferencia sigue valiendo en memoria; solo no sobrevive al reinicio.
                    log.w(TAG) { "No se pudieron guardar los ajustes de avisos: ${failure.message}" }
                }
            } finally {
                // The count drops in finally, on success, failure and cancellation alike. If a
                // failed write skipped this, the count would never return to zero and stored
                // emissions would be ignored for the rest of the store's life.
                settingsWrites.update { it - 1 }
            }
        }
    }

    /** Pospone o cancela la pausa global. `null` la cancela. */
    fun pauseUntil(untilMillis: Long?) {
        // This goes through update so that the pause is both counted as a pending write and
        // persisted.
        update { it.copy(pausedUntilMillis = untilMillis) }
    }

    /** Fija (o quita, con `null`) el modo de una carpeta. */
    fun setGroupMode(groupId: String, mode: MatrixRoomNotificationMode?) {
        // A blank id changes nothing and triggers no write.
        if (groupId.isBlank()) return
        _groupModes.update { current ->
            if (mode == null) current - groupId else current + (groupId to mode)
        }
        groupWrites.update { it + 1 }
        // Otra vez en orden, por la misma razón que arriba.
        scope.launch {
            try {
                try {
                    // Each job writes only its own groupId entry with the mode captured at call
                    // time. A null mode is passed through so the stored entry is removed as well.
                    groupMutex.withLock { settingsDataStore.setNotificationGroupMode(groupId, mode) }
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (failure: Throwable) {
                    log.w(TAG) { "No se pudo guardar el modo de la carpeta: ${failure.message}" }
                }
            } finally {
                // This is the same finally rule as for the global settings: without it the folder
                // counter would stay above zero.
                groupWrites.update { it - 1 }
            }
        }
    }

    /** Reemplaza la jerarquía de la cuenta. */
    fun setHierarchy(hierarchy: RoomNotificationHierarchy) {
        _hierarchy.value = hierarchy
    }

    /** Marca si hay una comunicación en curso. */
    fun setCallActive(active: Boolean) {
        _callActive.value = active
    }

    /**
     * Refleja si el canal del gestor de avisos está levantado. Al caer el canal,
     * el gestor se da por desconectado en el acto, sin esperar a un push.
     */
    fun setNotificatorConnected(connected: Boolean) {
        notificatorSocketUp.value = connected
        // True only records that the channel is up. The manager counts as connected only after
        // confirmNotificatorDelivery.
        if (!connected) _notificatorConnected.value = false
    }

    /**
     * Marca el gestor de avisos como conectado al confirmarse una entrega,
     * solo si el canal sigue levantado.
     */
    fun confirmNotificatorDelivery() {
        if (!notificatorSocketUp.value) return
        _notificatorConnected.value = true
        // Carrera: si el canal cae mientras tanto, la baja de `setNotificatorConnected`
        // puede colarse entre la lectura y la escritura; se vuelve a comprobar para no
        // marcar Conectada sobre un canal ya caído.
        if (!notificatorSocketUp.value) _notificatorConnected.value = false
    }

    /** Olvida el silencio de BackOffice recordado para una sala. */
    fun forgetServerOptOut(roomId: String) {
        // Removing an id that is not present leaves the map unchanged.
        _backofficeOptOuts.update { it - roomId }
    }

    /** Borra todos los silencios de BackOffice recordados. */
    fun clearServerOptOuts() {
        _backofficeOptOuts.value = emptyMap()
    }

    /**
     * Relee en BackOffice el silencio de ESTA sala y actualiza [backofficeOptOuts].
     * Solo para salas con id de catálogo y silencio de servidor.
     */
    fun refreshServerOptOut(roomId: String, ownUserId: String) {
        val room = _hierarchy.value.rooms[roomId] ?: return
        // This returns without any effect when the room is unknown, its catalog id is null or
        // blank, or serverOptOut is false.
        val catalogRoomId = room.catalogRoomId?.takeIf { it.isNotBlank() && room.serverOptOut } ?: return
        // A failure while initialising the lazy repository is caught here and treated like a
        // missing one, so the call does nothing.
        val repository = runCatching { catalogRepository?.value }.getOrNull() ?: return
        scope.launch {
            try {
                val optOuts = repository.getNotificationOptOuts(catalogRoomId)
                val origin = ownBackofficeOptOut(optOuts, ownUserId)
                _backofficeOptOuts.update {
                    // A null origin means this user is not opted out, so any remembered entry for
                    // the room is dropped.
                    if (origin != null) it + (roomId to origin) else it - roomId
                }
                log.i(TAG) {
                    "Silencio de BackOffice leído: sala=${obfuscatedNotificationId(roomId)} origen=${origin ?: "ninguno"}"
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Throwable) {
                log.w(TAG) { "No se pudo leer el silencio de la sala en BackOffice: ${failure.message}" }
            }
        }
    }

    /**
     * Publica en BackOffice si esta sala queda silenciada (cualquier modo distinto de
     * [MatrixRoomNotificationMode.ALL]) u oída. Solo para salas con id de catálogo y
     * silencio de servidor.
     */
    fun syncServerOptOut(roomId: String, effectiveMode: MatrixRoomNotificationMode) {
        val room = _hierarchy.value.rooms[roomId] ?: return
        val catalogRoomId = room.catalogRoomId?.takeIf { it.isNotBlank() && room.serverOptOut } ?: return
        val repository = runCatching { catalogRepository?.value }.getOrNull() ?: return
        scope.launch {
            try {
                // Every mode except ALL is published as opted out. For example, ALL sends false
                // and any other mode sends true.
                repository.setNotificationOptOut(catalogRoomId, effectiveMode != MatrixRoomNotificationMode.ALL)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Throwable) {
                // El cambio vale en este cliente; no saber avisar no lo deshace.
                log.w(TAG) { "No se pudo guardar la preferencia de la sala en BackOffice: ${failure.message}" }
            }
        }
    }

}
