/*
 * Looks up contracts for a client key through the controller's context service, which is used here
 * instead of the rooms service.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup

internal class ContractsCall(
    private val controller: AiccContextController,
    private val clientKey: String,
) {
    suspend operator fun invoke(): AiccResult<AiccContractsLookup> =
        controller.context.contracts(clientKey)
}
