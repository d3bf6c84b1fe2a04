package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

/** Tells the VM the rooms are no longer visible when the workspace leaves the composition. */
internal class RoomsVisibleOnDispose(
    private val vm: AiccRoomsVM,
) : DisposableEffectResult {
    /**
     * Always reports false, whatever visibility the VM last held.
     */
    override fun dispose() {
        vm.roomsVisible(false)
    }
}
