/*
 * Hands a resolved contact name to the incoming-call handler for the given call id.
 */
package unnamed

private class ContactNameUpdate(
    private val callId: String,
    private val contactName: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        KotlinBackgroundHandler.incomingCallHandler.updateIncomingCallerName(callId, contactName)
    }
}
