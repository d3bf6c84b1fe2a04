/*
 * Backs the notification settings screen. Disabled notification categories are mirrored from
 * SettingsDataStore into a StateFlow, and toggles are written back to the store. Desktop controls,
 * pause and resume go through the optional NotificationControlStore. Per-room and per-group mode
 * overrides are built by merging Matrix service flows with the store's group modes and hierarchy.
 * The backoffice and Matrix services are resolved only when the ROOMS feature is enabled, and any
 * missing service or store is replaced by a fixed flow that holds a default value.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.NotificationModeOverride
import com.norravan.softphone.core.model.notification.NotificationModeTarget
import com.norravan.softphone.core.model.notification.NotificationPauseOption
import com.norravan.softphone.core.model.notification.NotificationPreferences
import com.norravan.softphone.core.model.notification.notificationPauseUntil
import com.norravan.softphone.core.model.notification.notificationModeOverrides
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.kmp.infrastructure.BackofficeNotificationService
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnostics
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnosticsState
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.infrastructure.NotificationControlStore
import com.norravan.softphone.kmp.infrastructure.NotificatorConnectionState
import com.norravan.softphone.kmp.platform.LocalNotificationKind
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.playIncomingMessageNotificationSound
import com.norravan.softphone.kmp.platform.showLocalNotification

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_check_sample_body
import torbeto.composeapp.generated.resources.notification_check_sample_title

import org.jetbrains.compose.resources.getString

class NotificationSettingsVM(
    private val settingsDataStore: SettingsDataStore,
    backofficeNotificationService: Lazy<BackofficeNotificationService>,
    private val controlStore: NotificationControlStore? = null,
    matrixNotificationService: Lazy<MatrixNotificationService>? = null,
) : ViewModel() {

    /**
     * Holds AllEnabled only until the data store's first emission, collected in init, replaces it.
     */
    private val _preferences = MutableStateFlow(NotificationPreferences.AllEnabled)
    val preferences = _preferences.asStateFlow()

    /**
     * The Lazy is read only when ROOMS is enabled, so with the feature off the service instance is
     * never requested.
     */
    private val notificator: BackofficeNotificationService? = if (AppFeatures.contains(AppFeature.ROOMS)) backofficeNotificationService.value else null
    /**
     * Null either when no Lazy was supplied or when ROOMS is disabled; in both cases the room
     * override features stay off.
     */
    private val matrix: MatrixNotificationService? = matrixNotificationService?.takeIf { AppFeatures.contains(AppFeature.ROOMS) }?.value
    val notificatorAvailable: Boolean = notificator?.isAvailable ?: false
    /**
     * The fallback flow is never written to, so without the service the state stays DISCONNECTED.
     */
    val notificatorState: StateFlow<NotificatorConnectionState> = notificator?.connectionState
        ?: MutableStateFlow(NotificatorConnectionState.DISCONNECTED)
    val diagnostics: StateFlow<ChatNotificationDiagnosticsState> = ChatNotificationDiagnostics.state

    /**
     * Both conditions are required, because the controls act only through controlStore and become
     * no-ops when it is null.
     */
    val showsDesktopControls: Boolean = isDesktop() && controlStore != null
    val control: StateFlow<NotificationControlSettings> = controlStore?.settings
        ?: MutableStateFlow(NotificationControlSettings())

    val roomsAvailable: Boolean = matrix != null && controlStore != null
    /**
     * combine emits only after each of the five flows has emitted at least once, so the list stays
     * empty until then; Eagerly starts collection when the ViewModel is created, not when the UI
     * subscribes.
     */
    val overrides: StateFlow<List<NotificationModeOverride>> = if (matrix != null && controlStore != null) {
        combine(
            matrix.roomNotificationModesFlow,
            matrix.mutedRoomsFlow,
            controlStore.groupModes,
            controlStore.hierarchy,
            matrix.roomNamesFlow,
        ) { rooms, muted, groups, hierarchy, names ->
            notificationModeOverrides(rooms, muted, groups, hierarchy, names)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    } else {
        MutableStateFlow(emptyList())
    }

    init {
        viewModelScope.launch {
            // Every emission replaces the whole preferences value, including the echo of what
            // toggle has just written.
            settingsDataStore.observeDisabledNotifications().collect { disabled ->
                _preferences.value = NotificationPreferences.fromDisabledKeys(disabled)
            }
        }
    }

    fun toggle(category: NotificationCategory, enabled: Boolean) {
        // The in-memory state is updated before persisting, so the UI reflects the change at once
        // and does not wait for the data store round trip.
        val updated = _preferences.value.with(category, enabled)
        _preferences.value = updated
        viewModelScope.launch {
            settingsDataStore.setDisabledNotifications(updated.disabledKeys())
        }
    }

    fun updateControl(transform: (NotificationControlSettings) -> NotificationControlSettings) {
        controlStore?.update(transform)
    }

    fun pause(option: NotificationPauseOption) {
        // The pause target gets both epoch milliseconds and minutes since local midnight; for
        // example, 14:30 local time is passed as 14 * 60 + 30 = 870.
        val now = kotlin.time.Clock.System.now()
        val local = now.toLocalDateTime(TimeZone.currentSystemDefault())
        controlStore?.pauseUntil(
            notificationPauseUntil(option, now.toEpochMilliseconds(), local.hour * 60 + local.minute)
        )
    }

    fun resume() {
        controlStore?.pauseUntil(null)
    }

    fun setOverrideMode(entry: NotificationModeOverride, mode: MatrixRoomNotificationMode?) {
        when (entry.target) {
            // Group modes are changed directly in controlStore, and a null mode clears the group's
            // override.
            NotificationModeTarget.GROUP -> controlStore?.setGroupMode(entry.id, mode)
            NotificationModeTarget.ROOM -> {
                // Room changes need the Matrix service; without it the call does nothing.
                val service = matrix ?: return
                viewModelScope.launch {
                    runCatching {
                        if (mode == null) service.clearRoomNotificationMode(entry.id)
                        else service.setRoomNotificationMode(entry.id, mode)
                    }.onFailure {
                        // runCatching also catches CancellationException, so it is rethrown to
                        // keep coroutine cancellation working; any other failure is only logged.
                        if (it is kotlinx.coroutines.CancellationException) throw it
                        log.w(TAG) { "No se pudo cambiar el modo de la sala: ${it.message}" }
                    }
                }
            }
        }
    }

    /** Quita todas las anulaciones (salas y grupos) en un tap. */
    fun resetAllOverrides() {
        // Iterates over a snapshot of the current list; room resets run in launched coroutines, so
        // entries can stay visible until the source flows update.
        overrides.value.forEach { setOverrideMode(it, null) }
    }

    fun sendTestNotification() {
        viewModelScope.launch {
            log.i(TAG) { "Aviso de prueba solicitado" }
            // The sound is played on desktop only, before the notification is shown.
            if (isDesktop()) playIncomingMessageNotificationSound()
            // The id is derived from the fixed group key, so every test notification uses the same
            // id and group.
            showLocalNotification(
                id = TEST_NOTIFICATION_GROUP.hashCode(),
                title = getString(Res.string.notification_check_sample_title),
                body = getString(Res.string.notification_check_sample_body),
                groupKey = TEST_NOTIFICATION_GROUP,
                kind = LocalNotificationKind.BACKOFFICE,
            )
        }
    }

    companion object {
        private const val TAG = "[NotificationSettings]"
        /**
         * Used both as the test notification's group key and, through hashCode, as its id.
         */
        private const val TEST_NOTIFICATION_GROUP = "__notification_check__"
    }
}
