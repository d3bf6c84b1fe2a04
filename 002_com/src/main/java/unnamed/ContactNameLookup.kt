/*
 * Resolves the caller number to a contact display name and, if one is found, updates the incoming
 * call's name on the main dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ContactNameLookup(
    private val callerId: String,
    private val callId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A failed lookup becomes null, so no update is sent.
        val contactName = runCatching {
            KotlinBackgroundHandler.getContactByPhoneNumberUseCase(callerId)?.displayName
        }.getOrNull()
        if (!contactName.isNullOrBlank()) {
            withContext(Dispatchers.Main) {
                ContactNameUpdate(callId, contactName).invoke()
            }
        }
    }
}
