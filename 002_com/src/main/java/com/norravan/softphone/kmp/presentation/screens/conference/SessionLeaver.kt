/*
 * Hands owner to the view model's session lifecycle release call and suspends until that call
 * returns.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

internal class SessionLeaver(
    private val vm: ConferenceVM,
    private val owner: Any
) {
    suspend fun run() {
        vm.sessionLifecycle.release(owner)
    }
}
