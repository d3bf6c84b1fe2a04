/*
 * Gives the list a content type for each index.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseCountry

class CountryItemContentType(private val items: List<ShowcaseCountry>) : (Int) -> Any? {
    /**
     * Reads the item, so a bad index throws, then returns null for every index.
     */
    override fun invoke(index: Int): Any? = items[index].let { null }
}
