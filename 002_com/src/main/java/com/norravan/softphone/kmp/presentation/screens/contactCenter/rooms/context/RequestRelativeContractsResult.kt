/*
 * Fetches a relative's contracts by forwarding the client key, then the contragent id, to
 * context.relativeContracts.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup

suspend fun AiccContextController.requestRelativeContractsResult(
    clientKey: String,
    contragentId: String
): AiccResult<AiccContractsLookup> = context.relativeContracts(
    clientKey,
    contragentId
)
