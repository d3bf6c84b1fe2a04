/*
 * Runs one dial attempt and turns any thrown error into a FAILED outcome, then clears the dialing
 * marker and sends the outcome either to rest or to a user notice.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import java.util.concurrent.CancellationException

/**
 * The async body of [AiccContextController.callContact]: dials [number] through [source]
 * and reports the outcome.
 */
internal class CallContactAction(
    private val source: AiccContactDialer,
    private val number: String,
    private val controller: AiccContextController,
) {

    suspend fun run() {
        val outcome = try {
            source.call(number)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still stops the action instead of being
            // reported as a failed call.
            throw e
        } catch (e: Exception) {
            AiccDialOutcome.FAILED
        }
        // Cleared before the branch, so every outcome, failures included, ends the dialing state.
        controller.updateContacts { it.copy(dialing = null) }
        when (outcome) {
            AiccDialOutcome.STARTED -> controller.rest(number)
            AiccDialOutcome.BUSY -> controller.notify(AiccContextNoticeKind.CALL_BUSY)
            AiccDialOutcome.FAILED, AiccDialOutcome.UNAVAILABLE -> controller.notify(AiccContextNoticeKind.CALL_FAILED)
        }
    }
}
