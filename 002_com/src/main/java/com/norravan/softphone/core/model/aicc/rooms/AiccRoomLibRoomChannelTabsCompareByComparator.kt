package com.norravan.softphone.core.model.aicc.rooms

import kotlin.comparisons.compareValues

// Orders channel tabs by the rank function supplied by AiccRoomLib.roomChannelTabs.
class AiccRoomLibRoomChannelTabsCompareByComparator(private val rank: (String) -> Int) : Comparator<String> { override fun compare(a: String, b: String): Int = compareValues(rank(a), rank(b)) }
