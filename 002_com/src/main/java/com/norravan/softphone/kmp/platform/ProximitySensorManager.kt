package com.norravan.softphone.kmp.platform

/** No-op proximity sensor manager for JVM/Desktop. */
class ProximitySensorManager {
    /**
     * Both calls do nothing, so shared callers need no desktop check.
     */
    fun enable() {}
    fun disable() {}
}
