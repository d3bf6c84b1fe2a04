/*
 * Passes the client key to the context's relatives lookup and returns that result without any
 * extra handling.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup

suspend fun AiccContextController.loadRelativesResult(
    clientKey: String
): AiccResult<AiccRelativesLookup> = context.relatives(clientKey)
