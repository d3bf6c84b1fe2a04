package com.norravan.softphone.core.service.biometric

import kotlinx.coroutines.flow.StateFlow

/**
 * Prompt outcomes arrive only through state; no method here returns an authentication result, and
 * isAvailable reports only availability.
 */
interface Biometric {
    /**
     * Reactive state of the current biometric flow.
     *
     * DEFAULT  — idle, no auth in progress.
     * SUCCESS  — most recent prompt completed successfully.
     * ERROR    — most recent prompt was cancelled or errored; user may retry.
     * FAILED   — biometric unavailable; caller should fall back to password.
     */
    val state: StateFlow<BiometricStates>

    /**
     * Prepares the biometric flow; [activity] is an optional platform host object.
     */
    fun init(activity: Any? = null)

    /**
     * Check if biometric authentication is available on this device.
     */
    fun isAvailable(): Boolean

    /**
     * Release platform resources.
     */
    fun cleanup()
}
