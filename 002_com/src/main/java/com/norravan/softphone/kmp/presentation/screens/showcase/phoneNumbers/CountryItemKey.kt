/*
 * Turns a key function taking index and item into a lookup by index alone.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseCountry

class CountryItemKey(
    private val key: (index: Int, item: ShowcaseCountry) -> Any,
    private val items: List<ShowcaseCountry>
) : (Int) -> Any {
    /**
     * Fetches the item first, so an out-of-range index throws before key runs.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
