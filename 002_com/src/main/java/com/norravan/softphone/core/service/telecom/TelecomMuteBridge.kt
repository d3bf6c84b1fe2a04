package com.norravan.softphone.core.service.telecom

/**
 * Source of truth for whether mute is managed through Telecom.
 */
interface TelecomMuteBridge {
    /**
     * Whether mute for [callId] is managed through Telecom.
     */
    fun isTelecomManaged(callId: String): Boolean

    /**
     * Request an app-initiated mute change. Returns whether Telecom handles
     * the request; false means the caller applies the change itself.
     */
    fun requestSetMuted(muted: Boolean): Boolean

    /**
     * The default ignores callId and delegates to requestSetMuted(muted), so per-call routing
     * needs an override.
     */
    fun requestSetMuted(callId: String, muted: Boolean): Boolean = requestSetMuted(muted)
}
