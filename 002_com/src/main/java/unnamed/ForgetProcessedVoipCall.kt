/*
 * Forgets a processed VoIP call id only if its stored value still equals now, so newer entries are
 * kept.
 */
package unnamed

private class ForgetProcessedVoipCall(
    private val callId: String,
    private val now: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (KotlinBackgroundHandler.processedVoipCallIds[callId] == now) {
            KotlinBackgroundHandler.processedVoipCallIds.remove(callId)
        }
    }
}
