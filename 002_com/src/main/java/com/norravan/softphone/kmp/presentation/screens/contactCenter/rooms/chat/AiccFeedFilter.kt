package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Ids of the connector, visitor and contragent the feed is filtered by; null leaves that facet unfiltered.
 */
data class AiccFeedFilter(
    val connector: String? = null,
    val visitor: String? = null,
    val contragent: String? = null,
)
