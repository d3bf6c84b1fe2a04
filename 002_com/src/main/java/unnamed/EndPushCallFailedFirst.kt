/*
 * Asks the incoming-call handler to end the push call with this id, giving the failed end reason.
 */
package unnamed

import com.norravan.softphone.core.service.telecom.SystemCallEndReason

private class EndPushCallFailedFirst(
    private val callId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        KotlinBackgroundHandler.incomingCallHandler.endPushCall(callId, SystemCallEndReason.FAILED)
    }
}
