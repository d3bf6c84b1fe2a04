package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import kotlinx.coroutines.delay

internal class CallCountWatcher(private val vm: MainVM) {
    suspend fun run() {
        // Starting at zero means the first list never counts as shrinking.
        var previousCallCount = 0
        vm.getCallsUseCase().collect { calls: List<SipCall> ->
            val currentCount = calls.size
            val anyEnded = calls.any { it.state == SipCallStates.ENDED || it.state == SipCallStates.RELEASED }
            // A call ended or the call list shrank: reload the call log now and again a bit later
            if (anyEnded || (previousCallCount > 0 && currentCount < previousCallCount)) {
                // collect runs one list at a time, so these four seconds of delays hold back the
                // next call list.
                delay(1000)
                vm.loadSipCallLogs()
                delay(3000)
                vm.loadSipCallLogs()
            }
            previousCallCount = currentCount
        }
    }
}
