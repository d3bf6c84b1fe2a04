package com.norravan.softphone.kmp.presentation.screens.roamingCalc

/** Maps a lazy list index to the content type of the country at that index. */
internal class CountrySheetContentType(
    private val contentType: (com.norravan.softphone.core.model.roamingCalc.Country) -> Any?,
    private val items: List<com.norravan.softphone.core.model.roamingCalc.Country>,
) : (Int) -> Any? {
    /**
     * Reads the list captured at construction, so index must stay below items.size.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
