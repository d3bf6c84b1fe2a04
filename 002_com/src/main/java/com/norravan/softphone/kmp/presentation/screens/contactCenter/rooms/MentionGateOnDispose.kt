package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

/** Clears the VM's mention gate when the workspace goes. */
internal class MentionGateOnDispose(
    private val vm: AiccRoomsVM,
) : DisposableEffectResult {
    override fun dispose() {
        // Sets null unconditionally, dropping any gate installed after this effect started.
        vm.setMentionGate(null)
    }
}
