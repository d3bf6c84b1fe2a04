package com.norravan.softphone.kmp.platform

/** No-op proximity sensor manager for JVM/Desktop. */
actual class ProximitySensorManager {
    /**
     * Both calls do nothing, so shared callers need no desktop check.
     */
    actual fun enable() {}
    actual fun disable() {}
}
