package unnamed

import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.delay

private class VoipPushAvailabilityAction : suspend (List<SipAccount>) -> Unit {
    override suspend fun invoke(accounts: List<SipAccount>) {
        // An empty list is only reported after a short wait
        if (accounts.isEmpty()) {
            // Waits 3000 ms; delay is cancellable, so a cancelled empty update is never reported.
            delay(3000L)
        }
        KotlinBackgroundHandler.updateVoipPushAvailability(accounts.isNotEmpty())
    }
}
