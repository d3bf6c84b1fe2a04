package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.RefreshOutcome
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages

/**
 * Refresh the cached client-access context and show the refresh-failed message when the
 * refresh reports a failure.
 */
internal suspend fun refreshClientContext(
	clientContext: ClientContextCache,
	accessMessages: ClientAccessMessages,
) {
	// Only a FAILED outcome shows a message; every other outcome is silent. The message waits for
	// refresh() to finish.
	if (clientContext.refresh() == RefreshOutcome.FAILED) {
		accessMessages.show(ClientAccessMessage.REFRESH_FAILED)
	}
}
