/*
 * Passes an empty APNs token to tokenManager, discarding any thrown exception.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

public suspend fun CoroutineScope.updateVoipPushAvailabilityBlock() {
	runCatching {
		KotlinBackgroundHandler.tokenManager.setApnsToken("")
	}
}
