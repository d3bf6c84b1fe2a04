/*
 * Ends the push call with this id through the incoming-call handler, reporting the failed end
 * reason.
 */
package unnamed

import com.norravan.softphone.core.service.telecom.SystemCallEndReason

private class EndPushCallFailedSecond(
    private val callId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        KotlinBackgroundHandler.incomingCallHandler.endPushCall(callId, SystemCallEndReason.FAILED)
    }
}
