/*
 * Suspending callable that waits delayMs through the controller hub's pause and then runs the
 * action.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

internal class AiccComposerTypingTimer(
    private val controller: AiccComposerController,
    private val delayMs: Long,
    private val action: () -> Unit,
) {
    suspend operator fun invoke() {
        // The action runs only after pause returns normally; if pause throws, the action is
        // skipped.
        controller.hub.pause(delayMs)
        action()
    }
}
