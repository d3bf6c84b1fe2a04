/*
 * Keeps the latest category preferences by collecting a flow of disabled category keys in the
 * given scope, so checks can read a cached state without suspending. Until the first emission,
 * preferences stay at AllEnabled; callers that need the loaded values should call awaitPreferences
 * first.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * App-side notification gate built on per-category preferences,
 * fed by a flow of disabled category keys.
 */
class NotificationGate(
    private val preferencesFlow: Flow<Set<String>>,
    scope: CoroutineScope,
) {
    private val _preferences = MutableStateFlow(NotificationPreferences.AllEnabled)
    val preferences: StateFlow<NotificationPreferences> = _preferences.asStateFlow()
    /**
     * Becomes true on the first emission and is never reset.
     */
    private val preferencesLoaded = MutableStateFlow(false)

    /** Waits until preferences have been loaded; returns false if that takes longer than the timeout. */
    suspend fun awaitPreferences(): Boolean =
        withTimeoutOrNull(PREFERENCES_LOAD_TIMEOUT_MS) {
            // Returns at once if preferences are already loaded, because the StateFlow replays its
            // current value.
            preferencesLoaded.first { it }
            true
        } ?: false

    init {
        scope.launch {
            preferencesFlow.collect { disabledKeys ->
                _preferences.value = NotificationPreferences.fromDisabledKeys(disabledKeys)
                preferencesLoaded.value = true
            }
        }
    }

    /**
     * Reads the cached value, so before loading it reflects the AllEnabled defaults.
     */
    fun isEnabled(category: NotificationCategory): Boolean =
        _preferences.value.isEnabled(category)

    private companion object {
        const val PREFERENCES_LOAD_TIMEOUT_MS = 5_000L
    }
}
