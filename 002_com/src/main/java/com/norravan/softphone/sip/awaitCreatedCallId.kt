/*
 * Suspends until the flow holds a non-null call id, then returns that id.
 */
package com.norravan.softphone.sip

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

internal suspend fun awaitCreatedCallId(createdCallId: StateFlow<String?>): String? =
    createdCallId.first { it != null }
