/*
 * Cleans up after a VoIP processing job ends: it unregisters the job and, after a failure while
 * the session is running, forgets the processed call id.
 */
package unnamed

import kotlinx.coroutines.Job

private class ProcessingJobCleanup(
    private val callId: String,
    private val processingJob: Job,
    private val cause: Throwable?,
    private val now: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The identity check keeps a newer job registered for the same call.
        if (KotlinBackgroundHandler.voipProcessingJobs[callId] === processingJob) {
            KotlinBackgroundHandler.voipProcessingJobs.remove(callId)
        }
        if (cause != null && !KotlinBackgroundHandler.sessionStopped.value) {
            if (KotlinBackgroundHandler.processedVoipCallIds[callId] == now) {
                KotlinBackgroundHandler.processedVoipCallIds.remove(callId)
            }
        }
    }
}
