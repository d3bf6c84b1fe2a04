package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.platform.desktop.DesktopAutostart

private const val TAG = "[Autostart-Desktop]"

/**
 * Registers the app to start when the current desktop user logs in.
 * Failures are logged and otherwise ignored.
 */
fun requestAutostartPermission() {
    // Any exception from DesktopAutostart.enable() is caught here, so callers never see it.
    runCatching {
        DesktopAutostart.enable()
    }.onFailure { throwable ->
        log.e(TAG) { "Error habilitando autostart: ${throwable.message}" }
    }
}

/**
 * Same as requestAutostartPermission: a failure from DesktopAutostart.disable() is logged and
 * never rethrown.
 */
fun disableAutostartPermission() {
    runCatching {
        DesktopAutostart.disable()
    }.onFailure { throwable ->
        log.e(TAG) { "Error deshabilitando autostart: ${throwable.message}" }
    }
}
