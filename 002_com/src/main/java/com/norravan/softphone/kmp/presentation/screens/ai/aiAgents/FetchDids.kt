/*
 * Loads DIDs with their forwards and keeps only those whose type is LINE.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.telephony.DidTypes
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.core.useCase.telephony.GetDidsWithForwardsUseCase

suspend fun fetchDids(
    getDidsWithForwardsUseCase: GetDidsWithForwardsUseCase,
): List<DidWithForwards> {
    val result = getDidsWithForwardsUseCase()
    // A failure becomes an empty list before filtering, so the result is then empty; DIDs of any
    // other type are dropped.
    return result.getOrElse { emptyList() }
        .filter { it.type == DidTypes.LINE }
}
