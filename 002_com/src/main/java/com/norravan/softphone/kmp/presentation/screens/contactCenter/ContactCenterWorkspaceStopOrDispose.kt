package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM

/** Takes the rooms view model out of the foreground when the workspace stops or is disposed. */
private class ContactCenterWorkspaceStopOrDispose(
    private val scope: LifecycleStartStopEffectScope,
    private val roomsViewModel: AiccRoomsVM,
) : LifecycleStopOrDisposeEffectResult {
    /**
     * Runs on both lifecycle stop and disposal, so the rooms view model leaves the foreground in
     * either case.
     */
    override fun runStopOrDisposeEffect() {
        with(scope) { roomsViewModel.foreground(false) }
    }
}
