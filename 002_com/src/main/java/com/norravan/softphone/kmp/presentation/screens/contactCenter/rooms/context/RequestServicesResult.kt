/*
 * Picks one of two context service lookups depending on whether a relative id is present; the
 * account id goes to both.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup

// Without a relative the client's own account services are requested
suspend fun AiccContextController.requestServicesResult(
    relativeId: String?,
    clientKey: String,
    accountId: Long
): AiccResult<AiccServicesLookup> =
    if (relativeId == null) {
        context.accountServices(
            clientKey,
            accountId
        )
    } else {
        // A non-null relative id is passed between the client key and the account id.
        context.relativeAccountServices(
            clientKey,
            relativeId,
            accountId
        )
    }
