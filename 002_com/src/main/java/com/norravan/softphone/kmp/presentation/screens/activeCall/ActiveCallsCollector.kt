/*
 * Mirrors each emitted call list into the view model's state; an empty list ends the session by
 * clearing the current call and shutting down realtime features.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import com.norravan.softphone.core.model.sip.SipCall
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class ActiveCallsCollector(private val vm: ActiveCallVM) : FlowCollector<List<SipCall>> {
    override suspend fun emit(calls: List<SipCall>) {
        vm._activeCalls.value = calls
        if (calls.isEmpty()) {
            // Captured before lastCall is nulled so the finished call can still be persisted.
            val finishedCall = vm.lastCall
            vm._currentCall.value = null
            vm.lastCall = null
            vm.realtimeFeatureMutex.withLock {
                vm.persistRealtimeTranscriptionForCallIfNeeded(finishedCall)
                vm.stopAllRealtimeFeatures()
            }
        }
    }
}
