/*
 * Pairs the chat feed's selectable connectors, visitors and contragents with the current picks,
 * and reduces those picks to an id-only AiccFeedFilter.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccGroupContragent
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionConnector
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionVisitor

/** Available feed filter options together with the current picks. */
data class AiccFeedFilters(
    val connectors: List<AiccSessionConnector>,
    val visitors: List<AiccSessionVisitor>,
    val connector: AiccSessionConnector?,
    val visitor: AiccSessionVisitor?,
    val only: Set<String>?,
    val contragents: List<AiccGroupContragent> = emptyList(),
    val contragent: AiccGroupContragent? = null,
) {
    /**
     * Visitor maps by key, not id; each unpicked facet gives null, leaving it unfiltered.
     */
    val applied: AiccFeedFilter get() = AiccFeedFilter(connector?.id, visitor?.key, contragent?.contragentId)
}
