package com.norravan.softphone.kmp.utils.platform

import com.norravan.softphone.kmp.desktop.DesktopShutdown

// Desktop-only callback that closes the Compose window; when unset, the app exits instead.
private var windowCloseCallback: (() -> Unit)? = null

fun setWindowCloseCallback(callback: () -> Unit) {
    windowCloseCallback = callback
}

fun finishActivity() {
    // invoke() returns Unit, which is non-null, so exit is requested only when no callback is set.
    windowCloseCallback?.invoke() ?: DesktopShutdown.requestExit()
}
