package com.norravan.softphone.kmp.presentation.screens.showcase.esim

/**
 * Default content type for the country list items: every item gets null.
 */
object ShowcaseEsimItemKeyNull : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every row shares one null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
