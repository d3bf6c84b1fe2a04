/*
 * Calls release on the view model's session lifecycle with the given owner and waits for that call
 * to finish.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

internal class SessionReleaser(
    private val vm: ConferenceVM,
    private val owner: Any
) {
    suspend fun run() {
        vm.sessionLifecycle.release(owner)
    }
}
