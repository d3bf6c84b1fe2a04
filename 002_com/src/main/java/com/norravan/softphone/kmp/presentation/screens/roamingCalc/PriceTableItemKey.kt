package com.norravan.softphone.kmp.presentation.screens.roamingCalc

/** Maps a lazy list index to the key built from that index and the price at it. */
internal class PriceTableItemKey(
    private val key: (Int, com.norravan.softphone.core.model.roamingCalc.RoamingPrice) -> Any,
    private val items: List<com.norravan.softphone.core.model.roamingCalc.RoamingPrice>,
) : (Int) -> Any {
    /**
     * Passes the index too, so the key can tell apart equal prices at different positions.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
