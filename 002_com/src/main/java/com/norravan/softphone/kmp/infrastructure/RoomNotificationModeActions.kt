package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.BackofficeOptOutOrigin
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.ResolvedRoomNotificationMode
import com.norravan.softphone.core.model.notification.RoomSilenceHint
import com.norravan.softphone.core.model.notification.inheritedGroupMode
import com.norravan.softphone.core.model.notification.roomSilenceHint
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.utils.log

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Acciones de servicio para los modos de notificacion por sala.
 *
 * La escritura es en background con tolerancia a fallos.
 */
internal class RoomNotificationModeActions(
    private val matrix: MatrixNotificationService,
    private val store: NotificationControlStore,
    private val scope: CoroutineScope,
) {

    /** Estado resuelto de una sala concreta. */
    fun roomState(roomId: String): ResolvedRoomNotificationMode = matrix.resolvedRoomMode(roomId)

    /** Override concreto de una sala (null = hereda). */
    fun roomOverride(roomId: String): MatrixRoomNotificationMode? =
        matrix.roomNotificationModesFlow.value[roomId]

    /** Silencios impuestos por el servidor. */
    val serverOptOuts: StateFlow<Map<String, BackofficeOptOutOrigin>> get() = store.backofficeOptOuts

    /** Indica si la app está conectada al notificador. */
    val notificatorConnected: StateFlow<Boolean> get() = store.notificatorConnected

    /** Tira de las reglas vigentes del servidor ahora mismo. */
    fun refreshServerSilence(roomId: String) = matrix.refreshServerSilence(roomId)

    /**
     * Pista sobre por qué no hay sonido, o null si todo correcto.
     */
    fun silenceHint(roomId: String): RoomSilenceHint? = roomSilenceHint(
        SafetySwitches.isEnabled(SafetySwitch.SERVER_ROOM_SILENCE),
        store.notificatorConnected.value,
        store.hierarchy.value.rooms[roomId],
        matrix.resolvedRoomMode(roomId),
    )

    /** null borra el override de la sala. */
    fun setRoomMode(roomId: String, mode: MatrixRoomNotificationMode?) {
        // A blank room id is ignored, and nothing is launched.
        if (roomId.isBlank()) return
        // Returns at once. The write runs on the injected scope, so callers cannot know whether it
        // succeeded.
        scope.launch {
            // runCatching also catches coroutine cancellation, so that is rethrown to let the
            // scope stop the job. Any other failure is only logged and never reaches the caller.
            runCatching {
                if (mode == null) matrix.clearRoomNotificationMode(roomId)
                else matrix.setRoomNotificationMode(roomId, mode)
            }.onFailure { error ->
                if (error is CancellationException) throw error
                log.w(TAG) { "No se pudo cambiar el modo de avisos de la sala: ${error.message}" }
            }
        }
    }

    /**
     * Estado de una carpeta visual: su override propio y el modo heredado en cascada
     * desde la carpeta padre, o el defecto global si no hay.
     */
    fun folderState(groupId: String): FolderNotificationState {
        // Each flow is read once, so the lookups below all work on the same value of each.
        val modes = store.groupModes.value
        val hierarchy = store.hierarchy.value
        // Inheritance starts at the parent, so the folder's own override never counts as
        // inherited. With no parent, or no mode found from it, the global default applies.
        val inherited = hierarchy.groupParents[groupId]
            ?.let { inheritedGroupMode(it, modes, hierarchy)?.second }
            ?: store.settings.value.defaultRoomMode
        // The own override is null when the folder has none.
        return FolderNotificationState(modes[groupId], inherited)
    }

    /** null borra el override de la carpeta (vuelve a heredar). */
    fun setFolderMode(groupId: String, mode: MatrixRoomNotificationMode?) =
        store.setGroupMode(groupId, mode)

    private companion object {
        const val TAG = "[RoomNotificationModes]"
    }
}
