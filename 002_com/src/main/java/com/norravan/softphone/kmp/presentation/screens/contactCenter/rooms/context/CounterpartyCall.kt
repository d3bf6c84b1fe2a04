/*
 * Looks up the counterparty for a client key through the controller's context service and returns
 * it wrapped in AiccResult for the caller to check.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup

internal class CounterpartyCall(
    private val controller: AiccContextController,
    private val clientKey: String,
) {
    suspend operator fun invoke(): AiccResult<AiccCounterpartyLookup> =
        controller.context.counterparty(clientKey)
}
