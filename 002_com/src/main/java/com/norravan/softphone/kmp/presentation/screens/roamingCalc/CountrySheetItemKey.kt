package com.norravan.softphone.kmp.presentation.screens.roamingCalc

/**
 * Maps a lazy list index to the key of the country at that index.
 */
internal class CountrySheetItemKey(
    private val key: (com.norravan.softphone.core.model.roamingCalc.Country) -> Any,
    private val items: List<com.norravan.softphone.core.model.roamingCalc.Country>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside the captured items list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
