package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.desktop.DesktopSipRuntime

/**
 * Callback that only forwards to DesktopSipRuntime.reconnect.
 */
private class ReconnectAction(
    private val runtime: DesktopSipRuntime,
) : () -> Unit {
    override fun invoke(): Unit = runtime.reconnect()
}
