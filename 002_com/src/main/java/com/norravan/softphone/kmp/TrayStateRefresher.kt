/*
 * Rebuilds the tray menu state from the current shell strings and window visibility, stores it in
 * the shared atomic reference, then refreshes the native tray and relabels the dock show item.
 */
package com.norravan.softphone.kmp

import androidx.compose.runtime.State

import com.norravan.softphone.kmp.desktop.DesktopShellStrings
import com.norravan.softphone.kmp.platform.desktop.tray.NativeTrayHandle
import com.norravan.softphone.kmp.platform.desktop.tray.TrayMenuState

import java.awt.MenuItem
import java.util.concurrent.atomic.AtomicReference

internal fun refreshTrayState(
    shellStrings: State<DesktopShellStrings?>,
    trayMenuState: AtomicReference<TrayMenuState>,
    isMainWindowVisible: State<Boolean>,
    isDashboardVisible: State<Boolean>,
    nativeTrayHandle: State<NativeTrayHandle?>,
    dockShowItem: State<MenuItem?>,
) {
    // Until strings are loaded nothing is updated, not even the tray refresh.
    val strings = shellStrings.value ?: return
    trayMenuState.set(
        strings.trayMenuState(
            isMainWindowVisible.value,
            isDashboardVisible.value,
        ),
    )
    nativeTrayHandle.value?.refresh()
    dockShowItem.value?.label = strings.show
}
