package com.norravan.softphone.kmp.platform.conference

import com.eddyslarez.kmpsiprtc.services.screencapture.DesktopScreenCaptureSupport

/**
 * On desktop there is no permission prompt; the result is whether screen capture is available.
 */
class ScreenCapturePermissionRequester constructor() {
    suspend fun request(): Boolean = DesktopScreenCaptureSupport.isAvailable()

    /**
     * Nothing to stop, since request only checks availability.
     */
    fun stop() {}
}
