package com.norravan.softphone.kmp

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.norravan.softphone.kmp.platform.desktop.tray.NativeTrayHandle

private class TrayHandleDispose(
    private val handle: NativeTrayHandle?,
    private val nativeTrayHandle: MutableState<NativeTrayHandle?>,
) : DisposableEffectResult {
    override fun dispose() {
        // A null handle is skipped, but the shared state is still cleared.
        handle?.remove()
        nativeTrayHandle.value = null
    }
}
