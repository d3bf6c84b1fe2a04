/*
 * Gives a lazy list the content type for an index by applying contentType to the item at that
 * index.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription

class ShowcaseEsimItemContentTypeAt(
    private val contentType: (CountryWithBestSubscription) -> Any?,
    private val items: List<CountryWithBestSubscription>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
