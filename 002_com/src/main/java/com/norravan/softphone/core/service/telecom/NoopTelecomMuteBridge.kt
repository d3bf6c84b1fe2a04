package com.norravan.softphone.core.service.telecom

/**
 * Default [TelecomMuteBridge]: no Telecom mute management at all.
 */
class NoopTelecomMuteBridge : TelecomMuteBridge {
    override fun isTelecomManaged(callId: String): Boolean = false

    /**
     * Always false, so callers apply every mute change themselves.
     */
    override fun requestSetMuted(muted: Boolean): Boolean = false
}
