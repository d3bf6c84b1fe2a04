/*
 * Lets callers refresh or remove a tray entry without knowing its backend.
 */
package com.norravan.softphone.kmp.platform.desktop.tray

internal interface NativeTrayHandle {
    fun refresh()

    fun remove()
}
