/*
 * Gives a lazy list the key for an index by applying key to the item at that index.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription

class ShowcaseEsimItemKeyAt(
    private val key: (CountryWithBestSubscription) -> Any,
    private val items: List<CountryWithBestSubscription>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
