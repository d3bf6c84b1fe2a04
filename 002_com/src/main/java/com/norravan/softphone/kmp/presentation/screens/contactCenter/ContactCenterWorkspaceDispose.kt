/*
 * Disposal result for an effect: when Compose disposes it, it calls workspaceStopped on the rooms
 * view model it holds.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM

private class ContactCenterWorkspaceDispose(
    private val roomsViewModel: AiccRoomsVM,
) : DisposableEffectResult {
    override fun dispose() {
        roomsViewModel.workspaceStopped()
    }
}
